/*
 * Copies each file of stubs/statuses into the emulated statuses folder and finds the launcher
 * class from the package manager's launch intent. It starts that launcher through Robolectric and
 * waits for the row's adapter, then advances the looper by one second. It prints the title, the
 * row's count, each listed status with whether its cell shows the video icon, and whether the
 * banner is visible.
 */
package us.elbevo.status.saver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import us.elbevo.status.saver.Model.StatusModel;
import us.elbevo.status.saver.utils.Constants;

/**
 * The app's start under Robolectric, its host here (README): the launcher activity that the
 * manifest names opens over the sample statuses of stubs/statuses, and the dashboard is printed.
 * It asserts nothing, and the test command does not run it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost extends AppTestSupport {

    @Test
    public void start() throws Exception {
        // The same folder that putStatus writes to, so the app's scan finds these files.
        File statuses = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        statuses.mkdirs();
        // stubs/statuses must exist under the working directory, and no target may exist yet,
        // since Files.copy without options does not replace a file.
        for (File sample : new File("stubs/statuses").listFiles()) {
            Files.copy(sample.toPath(), new File(statuses, sample.getName()).toPath());
        }
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Resolving the class by name keeps the host on whatever launcher the manifest declares.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity app = Robolectric.buildActivity(launcher, launch).setup().get();
        RecyclerView row = app.findViewById(R.id.rvWhatsAppStatus);
        // The adapter appears once the background scan posts back; idleUntil polls it with a
        // ten-second limit.
        idleUntil(() -> row.getAdapter() != null);
        // One second of looper time lets the delayed banner work run before the banner line is
        // printed.
        passSecond();

        System.out.println("== " + launcher.getSimpleName() + ": " + ((AppCompatActivity) app).getSupportActionBar().getTitle());
        System.out.println("statuses found in " + statuses + ": " + row.getAdapter().getItemCount());
        // Reading mRecentStatus by index assumes it is in the same order as the adapter positions
        // that item(row, i) looks up.
        for (int i = 0; i < Constants.mRecentStatus.size(); i++) {
            StatusModel status = Constants.mRecentStatus.get(i);
            boolean icon = item(row, i).findViewById(R.id.imgVideoIcon).getVisibility() == View.VISIBLE;
            System.out.println("  " + (status.isVideo() ? "video " : "image ") + status.getName() + (icon ? "  (video icon)" : ""));
        }
        System.out.println("banner shown: " + (app.findViewById(R.id.rrGoogleBanner).getVisibility() == View.VISIBLE));
    }
}
