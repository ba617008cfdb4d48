package com.braronix.madou;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.braronix.madou.common.api.URLs;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import stubserver.StubServer;

/**
 * The server stand-in for the tests: one for the JVM on the madou.server port, answering from a
 * copy of stubs/server-data that a test may change with answer().
 */
public final class TestServer {
    private static StubServer server;
    private static Path data;

    /** Starts the server once for the JVM; the app's first requests need it up. */
    public static synchronized StubServer server() {
        if (server == null) {
            try {
                data = Files.createTempDirectory("server-data");
                Path shipped = Paths.get("stubs/server-data");
                try (Stream<Path> files = Files.walk(shipped)) {
                    for (Path file : (Iterable<Path>) files::iterator) {
                        Path copy = data.resolve(shipped.relativize(file).toString());
                        if (Files.isDirectory(file)) {
                            Files.createDirectories(copy);
                        } else {
                            Files.copy(file, copy, StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                }
                server = new StubServer(URI.create(URLs.BASE).getPort(), data.toFile());
                server.start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /** Sets the answer to /api/name. */
    public static void answer(String name, String json) {
        server();
        try {
            Files.write(data.resolve("api/" + name + ".json"), json.getBytes("UTF-8"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The parameters of the last request to /api/name, or null. */
    public static Map<String, String> last(String name) {
        return server().last("/api/" + name);
    }

    /** Runs the main looper until the condition holds, for 10 s at most. */
    public static void waitFor(BooleanSupplier condition) {
        server();
        long end = System.currentTimeMillis() + 10000;
        boolean met;
        while (!(met = condition.getAsBoolean()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("condition not met in time", met);
    }

    /** Runs the main looper until the home tab's list has rows. */
    public static void waitForHomeList(Activity activity) {
        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.samecity_rv)).getAdapter().getItemCount() > 0);
    }

    /** The data folder's file at path, for answers that are not JSON. */
    public static File file(String path) {
        server();
        return data.resolve(path).toFile();
    }
}
