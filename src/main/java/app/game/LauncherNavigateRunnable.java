/*
 * Wraps the launcher's requestConfig call in a Runnable so that it can be posted or scheduled and
 * run later.
 */
package app.game;

import com.calvofen.jesus.Launcher;

public class LauncherNavigateRunnable implements Runnable{

    public final Launcher launcher;
    public LauncherNavigateRunnable(Launcher launcher){
        this.launcher = launcher;
    }

    @Override
    public void run() {
        launcher.requestConfig();
    }
}
