/*
 * Shows a paged list of user entries for one city. The list is fetched from the server and
 * filtered by a province and city picked in drop-down popups, and by a sort order picked in a
 * filter popup. Pull-to-refresh resets page to 1 and load-more advances it; both call
 * getCateScreen, which merges results into the data list shared with the adapter and skips user
 * ids it has already shown. Taps on a row lead to three flows: playing its voice clip with a
 * per-second countdown; unlocking its wx or qq contact with free uses or the balance from
 * getBalance; and signing up to a posted need through inviteUpdate and then inviteSign. Two
 * Handlers carry the playback and popup messages, and onPause and onDestroy stop and release the
 * single shared MediaPlayer.
 */
package com.braronix.madou.view.fragment.main.fristchild;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.braronix.madou.R;
import com.braronix.madou.bean.InviteUpdate;
import com.braronix.madou.bean.QQWXbean;
import com.braronix.madou.bean.home.First_ChildBean;
import com.braronix.madou.bean.usercenter.BalanceBean;
import com.braronix.madou.common.AppContext;
import com.braronix.madou.common.api.URLs;
import com.braronix.madou.common.base.BaseBean;
import com.braronix.madou.common.base.BaseFragment;
import com.braronix.madou.common.utils.GsonHelper;
import com.braronix.madou.common.utils.UIhelper;
import com.braronix.madou.logic.main.aActivity.MainActivity;
import com.braronix.madou.manager.MyLinearLayoutManager;
import com.braronix.madou.utils.Tools;
import com.braronix.madou.view.activity.login.GirlTrueActivity;
import com.braronix.madou.view.activity.login.Login_Pay_Activity;
import com.braronix.madou.view.activity.login.TwoTrueActivity;
import com.braronix.madou.view.activity.user.Add_Detail_Acticity;
import com.braronix.madou.view.activity.user.Top_Uping_Activity;
import com.braronix.madou.view.adapter.fragment.Fragment_List_Hot_Adapter;
import com.braronix.madou.view.popwindows.City_Type_PopupWindows;
import com.braronix.madou.view.popwindows.City__PopupWindows;
import com.braronix.madou.view.popwindows.NoMoneyWiondow;
import com.braronix.madou.view.popwindows.SkiillNoNumPopWiondow;
import com.braronix.madou.view.popwindows.SkilTruelPopWiondow;
import com.braronix.madou.view.popwindows.SkillPopWiondow;
import com.braronix.madou.view.popwindows.TrueRePopWiondow;
import com.braronix.madou.view.popwindows.UserInfoNeedPopWiondows;
import com.braronix.madou.view.popwindows.UserQQPopWiondow;
import com.braronix.madou.view.popwindows.WalkPopWiondow;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;

public class Fragment_city extends BaseFragment {
    @BindView(R.id.city1_tv)
    TextView city1_tv;
    @BindView(R.id.samecity_rv)
    RecyclerView samecityRv;
    @BindView(R.id.city2_tv)
    TextView city2_tv;
    @BindView(R.id.new_layout)
    RelativeLayout new_layout;
    /**
     * Rebuilt on every tap of city1_tv or city2_tv; message 1111 in handler reads this field to
     * push adapterPosition into the popup that is open.
     */
    City__PopupWindows city__popupWindows;
    City_Type_PopupWindows city_type_popupWindows;
    /**
     * Last position reported by the city popup. While it is 0, city2_tv ignores taps, and message
     * 1111 hands this value back to a newly shown popup.
     */
    int adapterPosition = 0;
    @BindView(R.id.refresh_find)
    SmartRefreshLayout refreshFind;
    private Activity activity;
    private Fragment_List_Hot_Adapter adapter;
    /**
     * Set from the response's hasNext and reset to true by every refresh; load-more sends a
     * request only while it is true.
     */
    private boolean hasmore;//是否还有下一页
    /**
     * Either 0 or 1. Each filter choice first resets it to 0, and getCateScreen leaves it out of
     * the request while it is 0.
     */
    private int get_number = 0;
    /**
     * Free unlock count. It is reloaded from the "Free_nums" preference each time the unlock
     * dialogs are built, and UNLOCK lowers it by one and saves it back on success.
     */
    int free_num;
    @BindView(R.id.fragment_city_linear)
    LinearLayout fragment_city_linear;
    @BindView(R.id.invite_no_layout)
    LinearLayout invite_no_layout;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Popups, intents and preference reads all go through this field, so the host must be an
        // Activity or the cast throws ClassCastException.
        this.activity = (Activity) context;
    }

    public static Fragment_city newInstance(String type) {
        // The type is stored under the "from" argument; no code in this class reads it back.
        Fragment_city fragment = new Fragment_city();
        Bundle bundle = new Bundle();
        bundle.putString("from", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_city;
    }

    @OnClick({R.id.city1_tv, R.id.city2_tv, R.id.saixuan_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.city1_tv:
                //城市选择
                //省
                city__popupWindows = new City__PopupWindows(activity);
                // A new popup is built and shown under new_layout on each tap, so the callback
                // below is attached to that new instance.
                showAsDropDown(city__popupWindows, new_layout, 0, 0);
                city__popupWindows.setPopOnClick(new City__PopupWindows.PopOnClick() {
                    @Override
                    public void Onclick(int type, String city, int adapterPosition) {
                        // Kept so that city2_tv can tell whether a province has been picked, and
                        // so message 1111 can restore the selection in a later popup.
                        Fragment_city.this.adapterPosition = adapterPosition;
                        String city_Name = "";
                        // Builds the label text, clipped to four characters: a six-character name
                        // shows its first four plus "..", and a null or empty name gives an empty
                        // label.
                        if (!Tools.isEmpty(city)) {
                            if (city.length() > 4) {
                                city_Name = city.substring(0, 4) + "..";
                            } else {
                                city_Name = city;
                            }
                        }
                        // Type 1 is a province pick, so city1_tv shows it and city2_tv becomes
                        // visible. Type 2 stores the city and calls autoRefresh, whose listener
                        // reloads page 1. Type 3 puts the saved labels back.
                        switch (type) {
                            case 1:
                                city1_tv.setText(city_Name);
                                city2_tv.setVisibility(View.VISIBLE);
                                break;
                            case 2:
                                if (Fragment_city.this.city.equals("无选项")) {
                                    Fragment_city.this.city = "";
                                } else {
                                    Fragment_city.this.city = city;
                                }
                                refreshFind.autoRefresh();
                                city2_tv.setText(city_Name);

                                break;
                            case 3:
                                city1_tv.setText(Tools.getSharedPreferencesValues(activity, "Province"));
                                // With no city chosen, the label falls back to the saved "City"
                                // preference. Otherwise the stored city is shown without its last
                                // character, the same form getCateScreen sends.
                                city2_tv.setText(Tools.isEmpty(Fragment_city.this.city) ? Tools.getSharedPreferencesValues(activity, "City") : Fragment_city.this.city.substring(0, Fragment_city.this.city.length() - 1));
                                break;
                            default:
                        }

                    }
                });
                break;
            case R.id.city2_tv:

                // The second picker opens only after the popup has reported a nonzero position;
                // before that, tapping city2_tv does nothing.
                if (adapterPosition != 0) {
                    city__popupWindows = new City__PopupWindows(activity);
                    showAsDropDown(city__popupWindows, new_layout, 0, 0);
                    city__popupWindows.setPopOnClick(new City__PopupWindows.PopOnClick() {
                        @Override
                        public void Onclick(int type, String city, int adapterPosition) {
                            Fragment_city.this.adapterPosition = adapterPosition;
                            String city_Name = "";
                            if (!Tools.isEmpty(city)) {
                                if (city.length() > 4) {
                                    city_Name = city.substring(0, 4) + "..";
                                } else {
                                    city_Name = city;
                                }
                            }
                            switch (type) {
                                case 1:
                                    city1_tv.setText(city_Name);
                                    city2_tv.setVisibility(View.VISIBLE);
                                    break;
                                case 2:
                                    if (Fragment_city.this.city.equals("无选项")) {
                                        Fragment_city.this.city = "";
                                    } else {
                                        Fragment_city.this.city = city;
                                    }
                                    refreshFind.autoRefresh();
                                    city2_tv.setText(city_Name);

                                    break;
                                case 3:
                                    city1_tv.setText(Tools.getSharedPreferencesValues(activity, "Province"));
                                    city2_tv.setText(Tools.isEmpty(Fragment_city.this.city) ? Tools.getSharedPreferencesValues(activity, "City") : Fragment_city.this.city.substring(0, Fragment_city.this.city.length() - 1));
                                    break;
                                default:
                            }

                        }
                    });
                    // A background thread waits 300 ms and then posts message 1111. The handler
                    // passes adapterPosition into the popup only if that popup is still showing at
                    // that moment.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(300);
                                handler.obtainMessage(1111).sendToTarget();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }


                break;
            case R.id.saixuan_tv:
                //筛选
                city_type_popupWindows = new City_Type_PopupWindows(activity, 1);
                showAsDropDown(city_type_popupWindows, new_layout, 0, 0);
                // Types 1 and 4 send an empty order, 2 sends "new" and 3 sends "city"; only type 4
                // sets get_number. An unknown type keeps the previous order but still reloads.
                city_type_popupWindows.setPopOnClick(type -> {
                    get_number = 0;
                    switch (type) {
                        case 1:
                            order = "";
                            break;
                        case 2:
                            order = "new";
                            break;
                        case 3:
                            order = "city";
                            break;
                        case 4:
                            order = "";
                            // Filter option 4 is the only choice that sets get_number to 1; the request
                            // sends it only when it is nonzero.
                            get_number = 1;
                            break;
                        default:
                            break;
                    }
                    // The popup closes, paging resets and autoRefresh runs the refresh listener,
                    // which fetches page 1 with the new order.
                    city_type_popupWindows.dismiss();
                    hasmore = true;
                    page = 1;
                    refreshFind.autoRefresh();
                });
                break;
            default:
                break;
        }
    }

    /**
     * On API 24 and above, the popup height is set to the display height minus the bottom of the
     * anchor's visible rectangle, so it fills the space below the anchor. For example, a 1920 px
     * display with the anchor ending at 400 gives a 1520 px popup. Older versions show the popup
     * at its own height.
     */
    public static void showAsDropDown(PopupWindow popupWindow, View anchor, int xoff, int yoff) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            popupWindow.setHeight(height);
            popupWindow.showAsDropDown(anchor, xoff, yoff);
        } else {
            popupWindow.showAsDropDown(anchor, xoff, yoff);
        }

    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        // Sets up the list, the city labels, the refresh listeners and the adapter callbacks, then
        // starts the first page load and the balance fetch.
        samecityRv.setLayoutManager(new MyLinearLayoutManager(activity));
        city1_tv.setText(Tools.getSharedPreferencesValues(activity, "Province"));
        // city is still empty here, so city2_tv starts with the saved "City" preference.
        city2_tv.setText(Tools.isEmpty(city) ? Tools.getSharedPreferencesValues(activity, "City") : city.substring(0, city.length() - 1));
        samecityRv.getLayoutManager().setAutoMeasureEnabled(false);
        // The adapter is given the same list that getCateScreen, onEventRefresh and UNLOCK change
        // in place before they notify it.
        adapter = new Fragment_List_Hot_Adapter(data);
        samecityRv.setAdapter(adapter);


        // Pull-to-refresh restarts from page 1; getCateScreen ends the refresh animation when its
        // response or error arrives.
        refreshFind.setOnRefreshListener(refreshLayout -> {
            hasmore = true;
            page = 1;
            getCateScreen();
        });
        // page is raised before hasmore is checked. On the last page it keeps growing without any
        // request, until the next refresh sets it back to 1. finishLoadMore runs at once rather
        // than after the response.
        refreshFind.setOnLoadMoreListener(refreshLayout -> {
            page += 1;
            if (hasmore) {
                getCateScreen();
            }
            refreshFind.finishLoadMore();
        });

        //邀请报名
        adapter.setInviteSign(position -> {
            // Sends the row's need skill id as a string, together with the need itself, to
            // inviteUpdate, which decides which sign-up dialog to show.
            inviteUpdate(data.get(position).getNeed().getSkill_id() + "", data.get(position).getNeed());
        });
        //解锁有校验
        adapter.setWalkListener(new Fragment_List_Hot_Adapter.WalkListener() {
            @Override
            public void voice_iv(int pos) {
                First_ChildBean.DataBean dataBean = data.get(pos);
                if (position == pos && mediaPlayer != null && mediaPlayer.isPlaying()) {
                    handler.obtainMessage(122).sendToTarget();

                } else {
                    // position and uri are switched to the tapped row before any message is sent,
                    // so voiceStart, whether called here or from message 121, loads the new row's
                    // clip.
                    position = pos;
                    uri = Uri.parse(dataBean.getSkill().getVoice());

                    if (mediaPlayer != null) {
                        if (mediaPlayer.isPlaying()) {
                            // yuyin_tv still points at the old row's label here, so message 121
                            // resets that label before voiceStart looks up the new row's one.
                            handler.obtainMessage(121).sendToTarget();

                        } else {
                            // A finished, stopped or still preparing clip is released first.
                            mediaPlayer.release();
                            mediaPlayer = null;
                            voiceStart();
                        }
                    } else {
                        voiceStart();
                    }
                }
            }

            @Override
            public void itemOnclick(int pos, int lock_type) {
                // Users whose "is_pay" is 0 get a pay prompt instead of an unlock. Choice 2 opens
                // Login_Pay_Activity, and any other choice does nothing.
                if (Tools.getSharedPreferencesValues(AppContext.applicationContext, "is_pay", 0) == 0) {
                    WalkPopWiondow walkPopWiondow = new WalkPopWiondow(Fragment_city.this.activity, refreshFind);
                    walkPopWiondow.setTg_listener(type -> {
                        switch (type) {
                            case 1:
                                break;
                            case 2:
                                startActivity(new Intent(Fragment_city.this.activity, Login_Pay_Activity.class));
                                break;
                            default:
                                break;
                        }
                    });
                } else {
                    // getGets lists the contacts already unlocked for the row; with two entries
                    // both are open and the tap does nothing.
                    int size = data.get(pos).getGets().size();
                    if (size != 2) {//有则不请求解锁
                        // The dialogs need the balance: until it has come, a tap asks for it again.
                        if (balanceBeanBaseBean == null || balanceBeanBaseBean.getData() == null) {
                            getBalance();
                            return;
                        }

                        // && binds tighter than ||, so this means: wx was asked and the first
                        // entry is "wx", or qq was asked and the first entry is "qq". Only the
                        // first entry is compared.
                        if (lock_type == 1 && data.get(pos).getGets().size() > 0 && data.get(pos).getGets().get(0).equals("wx") || lock_type == 2 && data.get(pos).getGets().size() > 0 && data.get(pos).getGets().get(0).equals("qq")) {
                            //该联系方式已解锁
                        } else {
                            // The free count is read again here so that a change saved by UNLOCK
                            // since the last tap is used.
                            free_num = Tools.getSharedPreferencesValues(activity, "Free_nums", 0);
                            String unlock_money = "";
                            if (!Tools.isEmpty(data.get(pos).getSkill().getSkill_name())) {
                                // For a row with a skill name, skill type 1 reads the
                                // "unlock_money_line" price and any other type reads
                                // "unlock_money". Rows with no skill name always read
                                // "unlock_money_line".
                                unlock_money = Tools.getSharedPreferencesValues(activity, data.get(pos).getSkill().getType() != 1 ? "unlock_money" : "unlock_money_line");
                            } else {
                                unlock_money = Tools.getSharedPreferencesValues(activity, "unlock_money_line");
                            }
                            if (free_num > 0) {
                                //确定解锁（有免费解锁次数）
                                UserQQPopWiondow userQQPopWiondow = new UserQQPopWiondow(activity, refreshFind, lock_type == 1 ? "wx" : "qq", unlock_money, free_num, balanceBeanBaseBean.getData().getTotal());
                                userQQPopWiondow.setTg_listener(type -> {
                                    userQQPopWiondow.dismiss();
                                    if (free_num > 0) {
                                        UNLOCK(lock_type == 1 ? "wx" : "qq", pos);
                                    }
                                });

                            } else { //没有免费解锁次数按金额

                                SkiillNoNumPopWiondow skiillNoNumPopWiondow = new SkiillNoNumPopWiondow(activity, refreshFind, lock_type == 1 ? "wx" : "qq", unlock_money, free_num, balanceBeanBaseBean.getData().getTotal());
                                // Copied into a final local because unlock_money is assigned more
                                // than once and so cannot be captured by the lambda.
                                String finalUnlock_money = unlock_money;
                                skiillNoNumPopWiondow.setTg_listener(type -> {
                                    skiillNoNumPopWiondow.dismiss();
                                    // Balance and price are both parsed as doubles; for example, a
                                    // balance of "5" and a price of "3" unlocks, while a balance
                                    // of "2" leads to the top-up path. A non-numeric string throws
                                    // NumberFormatException.
                                    if (Double.parseDouble(balanceBeanBaseBean.getData().getTotal()) >= Double.parseDouble(finalUnlock_money)) {
                                        UNLOCK(lock_type == 1 ? "wx" : "qq", pos);
                                    } else {
                                        // Members ("is_member" equals "1") get a toast and go
                                        // straight to Top_Uping_Activity; everyone else gets a
                                        // dialog whose button opens it.
                                        if (Objects.equals(Tools.getSharedPreferencesValues(AppContext.applicationContext, "is_member"), "1")) {
                                            Toast.makeText(Fragment_city.this.activity, "钻石不足", Toast.LENGTH_SHORT).show();
                                            startActivity(new Intent(Fragment_city.this.activity, Top_Uping_Activity.class));
                                        } else {
                                            NoMoneyWiondow noMoneyWiondow = new NoMoneyWiondow(Fragment_city.this.activity, refreshFind, "钻石不足，请充值！");
                                            noMoneyWiondow.setTg_listener(() -> startActivity(new Intent(Fragment_city.this.activity, Top_Uping_Activity.class)));
                                        }
                                    }


                                });
                            }


                        }
                    }
                }
            }
        });
        // Both requests start together; until the balance arrives, unlock taps request it again
        // instead of opening a dialog.
        getCateScreen();
        getBalance();
    }

    /**
     * Holds the latest parsed balance response, even one whose success flag is false; it stays
     * null until the first response arrives.
     */
    BaseBean<BalanceBean> balanceBeanBaseBean;

    private void getBalance() {
        HttpParams httpParams = new HttpParams();
        Tools.getSign(httpParams);
        // The params carry only the signature from Tools.getSign. A failed request leaves
        // balanceBeanBaseBean as it was.
        OkGo.<String>post(URLs.BALANCE).params(httpParams).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Type type = new TypeToken<BaseBean<BalanceBean>>() {
                }.getType();
                balanceBeanBaseBean = GsonHelper.gson.fromJson(response.body(), type);
                // An unsuccessful response is still stored. Its getData may then be null, and the
                // unlock tap handles that by requesting the balance again.
                if (!balanceBeanBaseBean.isSuccess()) {
                    UIhelper.ToastMessage(balanceBeanBaseBean.getMsg());
                }
            }

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }

    @Subscribe
    public void onEventRefresh(QQWXbean qqWXbean) {
        // Marks the contact as unlocked on the row whose user id matches the event. Any type other
        // than "wx" counts as "qq", and the adapter is redrawn after each match.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getUser_id().equals(qqWXbean.getUser_id())) {
                if (qqWXbean.getTypes().equals("wx")) {
                    data.get(i).getGets().add("wx");
                } else {
                    data.get(i).getGets().add("qq");
                }
                adapter.notifyDataSetChanged();
            }
        }
    }


    //解锁
    private void UNLOCK(String types, int pos) {
        // The contact type and the row's user id are sent with decMoney 1. pos must still index
        // the same row when the response arrives, because success updates data.get(pos).
        HttpParams httpParams = new HttpParams();
        httpParams.put("type", types);
        httpParams.put("id", data.get(pos).getUser_id());
        httpParams.put("decMoney", 1);
        Tools.getSign(httpParams);
        OkGo.<String>post(URLs.UNLOCK).params(httpParams).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                UIhelper.stopLoadingDialog();
                BaseBean baseBean = GsonHelper.gson.fromJson(response.body(), BaseBean.class);
                if (baseBean.isSuccess()) {
                    // On success, the free count is lowered and saved, the row's gets list gains
                    // the contact, the list is redrawn, and the balance is fetched again so the
                    // next dialog shows the new total.
                    free_num -= 1;
                    Tools.setSharedPreferencesValues(activity, "Free_nums", free_num);
                    if (types.equals("wx")) {
                        data.get(pos).getGets().add("wx");
                    } else {
                        data.get(pos).getGets().add("qq");
                    }
                    adapter.notifyDataSetChanged();
                    getBalance();
                } else {
                    Toast.makeText(activity, "" + baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                // The loading dialog opens when the request starts and closes on success or error,
                // so both paths must keep stopLoadingDialog.
                UIhelper.showLoadingDialog(activity);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                UIhelper.stopLoadingDialog();
            }
        });

    }

    /**
     * The clip address of the row last tapped; voice_iv sets it before any call to voiceStart.
     */
    private Uri uri;
    /**
     * The one player in use. voice_iv, both Handlers, onPause and onDestroy read it or release it,
     * and each release also sets it to null.
     */
    MediaPlayer mediaPlayer;
    private void voiceStart() {
        //播放语音
        thread = new Thread(() -> {
            // 加载地址
            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(activity, uri);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(mediaPlayer -> {
                    // The label is looked up in the row at position when preparation finishes, so
                    // position must still match the row that was tapped. A row that has left the
                    // screen has no label, and its clip is dropped.
                    View row = samecityRv.getLayoutManager().findViewByPosition(position);
                    if (row == null) {
                        mediaPlayer.release();
                        Fragment_city.this.mediaPlayer = null;
                        return;
                    }
                    yuyin_tv = row.findViewById(R.id.yuyin_tv);
                    // Length in whole seconds, rounded down; for example, 12500 ms gives 12.
                    duration = mediaPlayer.getDuration() / 1000;
                    yuyin_tv.setText(duration + " ″");
                    mediaPlayer.start();
                    // The first countdown tick fires one second after playback starts.
                    countdownHandler.postDelayed(countdownRunnable, 1000);
                });
            } catch (IOException e) {
                e.printStackTrace();
            }

        });
        thread.start();
    }

    /**
     * Label of the row whose clip was last prepared. The countdown and messages 121 and 122 write
     * to it.
     */
    TextView yuyin_tv;
    Thread thread;

    /**
     * Each run sends the lowered count to countdownHandler, which posts this runnable again, so
     * the ticks form a chain one second apart.
     */
    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            Message msg = new Message();
            msg.what = 0;
            Bundle b = new Bundle();
            // Each second lowers the count first, so a 12 s clip shows 12 at its start, then 11, …
            // down to 1, and 0 resets the label as the clip ends.
            b.putInt("count", --duration);
            msg.setData(b);
            countdownHandler.sendMessage(msg);
        }
    };
    /**
     * Seconds left on the playing clip; it is set back to the full length whenever a clip is
     * prepared, stopped or finishes counting.
     */
    private int duration = 0;
    /**
     * A tick posts the next one only while mediaPlayer is non-null, and messages 121 and 122
     * remove any pending tick, so stopping a clip ends the chain.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int i = msg.getData().getInt("count");
            // A count of 0 ends the countdown by showing the full length again without posting
            // countdownRunnable; negative counts do nothing.
            if (i == 0) {
                if (mediaPlayer != null) {
                    duration = mediaPlayer.getDuration() / 1000;
                    yuyin_tv.setText(duration + " ″");
                }
            } else {
                if (i > 0) {
                    if (mediaPlayer != null) {
                        // The next tick is posted before the label changes, which keeps the ticks
                        // one second apart.
                        countdownHandler.postDelayed(countdownRunnable, 1000);
                        yuyin_tv.setText(i + " ″");
                    }
                }

            }
        }
    };

    /**
     * Asks the server for the user's sign-up status and chooses a dialog from it: identity check,
     * daily limit, sign-up form, or a skill prompt.
     */
    private void inviteUpdate(String id, First_ChildBean.DataBean.NeedBean listBean) {
        HttpParams params = new HttpParams();
        params.put("id", id);
        Tools.getSign(params);
        OkGo.<String>post(URLs.INVITEUPDATE).params(params).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Type type = new TypeToken<BaseBean<InviteUpdate>>() {
                }.getType();
                BaseBean<InviteUpdate> baseBean = GsonHelper.gson.fromJson(response.body(), type);
                if (baseBean.isSuccess()) {
                    if (baseBean.getData().getIs_real() == 0) {
                        TrueRePopWiondow trueRePopWiondow = new TrueRePopWiondow(Fragment_city.this.activity, refreshFind, 1, "报名");
                        trueRePopWiondow.setTg_listener(type1 -> {
                            // The verification button opens GirlTrueActivity when
                            // "open_auto_check" is "1", and TwoTrueActivity otherwise.
                            if (Tools.getSharedPreferencesValues(activity, "open_auto_check").equals("1")) {
                                startActivity(new Intent(Fragment_city.this.activity, GirlTrueActivity.class));
                            } else {
                                startActivity(new Intent(Fragment_city.this.activity, TwoTrueActivity.class));
                            }

                        });
                    } else {
                        if (baseBean.getData().getHasSkill() == 1) {
                            // A daily limit applies: with needSignNum 3 and num 3, the toast says
                            // the limit is used up; with num 1, the dialog shows 2 remaining.
                            if (baseBean.getData().getNum() >= baseBean.getData().getNeedSignNum()) {
                                Toast.makeText(activity, "今日" + baseBean.getData().getNeedSignNum() + "次报名次数已用完", Toast.LENGTH_SHORT).show();
                            } else {
                                // The first eight characters of the saved token are compared with
                                // the need's user id, which blocks signing up to your own need. A
                                // token shorter than eight characters makes substring throw.
                                String userid = Tools.getSharedPreferencesValues(AppContext.applicationContext, "token").substring(0, 8);
                                if (userid.equals("" + listBean.getUser_id())) {
                                    Toast.makeText(activity, "不能报名自己发布的需求！", Toast.LENGTH_SHORT).show();
                                } else {
                                    SkilTruelPopWiondow skilTruelPopWiondow = new SkilTruelPopWiondow(Fragment_city.this.activity, refreshFind, baseBean.getData().getNeedSignNum() - baseBean.getData().getNum());
                                    skilTruelPopWiondow.setTg_listener(() -> {
                                        //填写个人备注
                                        UserInfoNeedPopWiondows userInfoNeedPopWiondows = new UserInfoNeedPopWiondows(Fragment_city.this.activity, refreshFind, baseBean.getData().getTags());
                                        // The remark typed in the form is sent to inviteSign with
                                        // the need's own id, not the skill id used by
                                        // inviteUpdate.
                                        userInfoNeedPopWiondows.setTg_listener(remark -> inviteSign("" + listBean.getId(), remark));
                                    });


                                }
                            }

                        } else {
                            // With no matching skill, type 0 or the same skill type as the need
                            // leads to a prompt that opens Add_Detail_Acticity with the skill id.
                            // Type 2 shows the offline-skill message, and any other type shows the
                            // online one.
                            if (baseBean.getData().getType() == 0 || listBean.getSkill_type() == baseBean.getData().getType()) {
                                new SkillPopWiondow(Fragment_city.this.activity, refreshFind, -1, "当前未申请【" + listBean.getSkill_name() + "】技能\n无法报名，去申请技能吧").setTg_listener(type1 -> {
                                    //申请技能
                                    startActivity(new Intent(Fragment_city.this.activity, Add_Detail_Acticity.class).putExtra("id", id));
                                });
                            } else {
                                if (baseBean.getData().getType() == 2) {
                                    new SkillPopWiondow(Fragment_city.this.activity, refreshFind, listBean.getSkill_type(), "你已经拥有线下技能，暂时无法报名线上技能");
                                } else {
                                    new SkillPopWiondow(Fragment_city.this.activity, refreshFind, listBean.getSkill_type(), "你已经拥有线上技能，暂时无法报名线下技能");
                                }

                            }
                        }
                    }

                } else {

                    UIhelper.ToastMessage(baseBean.getMsg());
                }
            }

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }


    private void inviteSign(String id, String remark) {
        // Sends the need id, dec_money 1 and the remark. The server message is always toasted; on
        // success, MainActivity.changNum is set to 1 before MainActivity is started.
        HttpParams params = new HttpParams();
        params.put("id", id);
        params.put("dec_money", 1);
        params.put("remark", remark);
        Tools.getSign(params);

        OkGo.<String>post(URLs.INVITESIGN).params(params).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                BaseBean baseBean = GsonHelper.gson.fromJson(response.body(), BaseBean.class);
                UIhelper.ToastMessage(baseBean.getMsg());
                if (baseBean.isSuccess()) {
                    MainActivity.changNum = 1;
                    startActivity(new Intent(Fragment_city.this.activity, MainActivity.class));
                }
            }

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }

    /**
     * Index of the row whose clip was last started; -1 means none, so the first voice tap never
     * matches the same-row branch.
     */
    private int position = -1;

    @Override
    public void onPause() {
        super.onPause();
        // The player is stopped but kept. Because it is no longer playing, the next voice tap
        // takes the release-and-restart branch.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player and drops the player and thread references, so no later message or
        // tick finds a live player.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = null;
        thread = null;
    }

    public void Refresh(int key) {
        // Ignored unless the fragment is attached and visible.
        if (isAdded() && isVisible()) {
            if (key == 1) {
                // Key 1 clears the rows and reloads from page 1; message 0 is not acted on by the
                // handler. Any other key re-requests the current page after 300 ms.
                data.clear();
                adapter.notifyDataSetChanged();
                refreshFind.autoRefresh();
                handler.obtainMessage().sendToTarget();
            } else {
                // The current page is fetched again after 300 ms; with page above 1, its rows are
                // appended after duplicate user ids are skipped.
                refreshFind.postDelayed(() -> getCateScreen(), 300);
            }

        }

    }

    /**
     * Message 121 stops the old clip, resets its label and starts the clip at position. Message
     * 122 only stops the clip. Both are sent only while mediaPlayer is playing, which means
     * onPrepared has already set yuyin_tv. Message 1111 refreshes the city popup's selection.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 121) {
                countdownHandler.removeCallbacks(countdownRunnable);
                duration = mediaPlayer.getDuration() / 1000;
                yuyin_tv.setText(duration + " ″");
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
                voiceStart();

            } else if (msg.what == 122) {
                countdownHandler.removeCallbacks(countdownRunnable);
                duration = mediaPlayer.getDuration() / 1000;
                yuyin_tv.setText(duration + " ″");
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;

            } else if (msg.what == 1111) {
                if (city__popupWindows != null && city__popupWindows.isShowing()) {
                    city__popupWindows.setAdapterPosition1(adapterPosition);
                }
            }

        }
    };
    /**
     * 1-based page number sent with each request; page 1 replaces the list and any higher page
     * appends to it.
     */
    private int page = 1;
    /**
     * Owned by the fragment and shared with the adapter, so every change must be followed by a
     * notify call.
     */
    private List<First_ChildBean.DataBean> data = new ArrayList<>();

    /**
     * City picked in the popup. Empty means the saved "City" preference is used, and a value is
     * sent without its last character.
     */
    private String city = "";
    /**
     * Cleared together with data when page 1 loads, so a refresh can show users again that were
     * seen before.
     */
    private Set<String> userIds = new HashSet<>();

    private void getCateScreen() {
        HttpParams params = new HttpParams();


        // Any city containing "无选" is cleared, which makes the placeholder popup entry fall back
        // to the saved city.
        if (!Tools.isEmpty(city) && city.contains("无选")) {
            city = "";
        }

        // For example, a stored value of three characters is sent as its first two; a
        // one-character value is sent as an empty string.
        params.put("city", Tools.isEmpty(city) ? Tools.getSharedPreferencesValues(activity, "City") : city.substring(0, city.length() - 1));
        params.put("page", page);
        params.put("order", order);
        // Ten rows are requested per page; get_number is added only when the filter set it.
        params.put("pageSize", 10);
        if (get_number != 0) {
            params.put("get_number", get_number);
        }
        Tools.getSign(params);
        OkGo.<String>post(URLs.CATE_SCREEN).params(params).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                UIhelper.stopLoadingDialog();
                Type type = new TypeToken<BaseBean<First_ChildBean>>() {
                }.getType();
                BaseBean<First_ChildBean> baseBean = GsonHelper.gson.fromJson(response.body(), type);
                // Only code 1 changes the list; any other code ends the refresh as failed and
                // leaves the rows as they were.
                if (baseBean.getCode() == 1) {
                    hasmore = baseBean.getData().isHasNext();
                    if (data == null) {
                        data = new ArrayList<>();
                    }
                    // Page 1 replaces the rows and forgets the seen ids; later pages keep both.
                    if (page == 1) {
                        data.clear();
                        userIds.clear();
                    }

                    // The old size is saved so the insert notice covers only rows added now; for
                    // example, 10 existing rows plus 7 new unique ones give an insert at 10 with a
                    // count of 7.
                    start = data.size();
                    for (First_ChildBean.DataBean item : baseBean.getData().getData()) {
                        // userIds holds every user id already in data, so each user appears in at
                        // most one row; onEventRefresh relies on that.
                        if (userIds.add(item.getUser_id())) {
                            data.add(item);
                        }
                    }
                    // SmartRefreshLayout ends the refresh animation after a 1000 ms delay here; a
                    // failure ends it at once with 0.
                    refreshFind.finishRefresh(1000);
                    adapter.setData(data);
                    if (page > 1) {
                        adapter.notifyItemRangeInserted(start, data.size() - start);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    if (Tools.isEmpty(Tools.getSharedPreferencesValues(AppContext.applicationContext, "city_show")) || !Objects.equals(Tools.getSharedPreferencesValues(AppContext.applicationContext, "city_show"), "1") || Tools.isEmpty(Tools.getSharedPreferencesValues(AppContext.applicationContext, "cityUnline")) || (!Objects.equals(Tools.getSharedPreferencesValues(AppContext.applicationContext, "cityUnline"), "1") && !Objects.equals(Tools.getSharedPreferencesValues(AppContext.applicationContext, "is_member"), "1")) || Tools.isEmpty(Tools.getSharedPreferencesValues(AppContext.applicationContext, "City")) || Tools.getSharedPreferencesValues(AppContext.applicationContext, "sex", 1) == 2) {
                        invite_no_layout.setVisibility(View.GONE);
                    } else {
                        invite_no_layout.setVisibility(View.GONE);
                    }

                } else {
                    refreshFind.finishRefresh(0);
                }
            }

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                // Paired with stopLoadingDialog in both onSuccess and onError, so every request
                // that starts also closes the dialog.
                UIhelper.showLoadingDialog(activity);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                UIhelper.stopLoadingDialog();
                refreshFind.finishRefresh(0);
            }

        });

    }

    /**
     * 排序方式
     */
    private String order = "";

    /**
     * Index of the first row appended by the last page load; it is only used for the range insert
     * notice.
     */
    private int start = 0;
}
