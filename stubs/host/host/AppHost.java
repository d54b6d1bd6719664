// The start command's runner (see README): starts the backend replacement, opens the app from its
// launcher activity under Robolectric, prints the texts of the screen it reaches and writes a screenshot.
package host;

import android.support.v7.widget.RecyclerView;

import com.braratia.lite2019.Activity.MainActivity;
import com.braratia.lite2019.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    @Test
    public void start() throws Exception {
        Host.backend();
        MainActivity main = Host.start();
        Host.waitFor(() -> {
            RecyclerView list = main.findViewById(R.id.recyclerView);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 1;
        }, 15000);
        System.out.println("=== Screen: " + main.getClass().getSimpleName());
        for (String text : Host.texts(main.getWindow().getDecorView())) {
            System.out.println(text);
        }
        File shot = new File("target/start.png");
        Host.screenshot(main, shot);
        System.out.println("=== Screenshot: " + shot.getAbsolutePath());
    }
}
