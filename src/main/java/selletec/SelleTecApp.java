package selletec;

import java.awt.Window;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

import org.jdesktop.application.Application;
import org.jdesktop.application.SingleFrameApplication;

import selletec.Sims3.JHelper;

/**
 * The main class of the application.
 */
public class SelleTecApp extends SingleFrameApplication {

    /**
     * At startup create and show the main frame of the application,
     * or the options form when no options are present.
     */
    @Override
    protected void startup() {
        // The view is built first because optionsPresent is asked of it. Without options, only
        // OptionsManager opens and the main view is never shown.
        SelleTecView view = new SelleTecView(this);
        if (!view.optionsPresent()) {
            OptionsManager o = new OptionsManager();
            o.setVisible(true);
        } else {
            view.additionalInits();
            view.checkForJob();
            show(view);
        }

    }

    /**
     * Marks the files in the recycle folder for deletion and exits.
     */
    @Override
    protected void shutdown() {
        // deleteOnExit registers each file for deletion when the JVM ends, and the System.exit
        // below ends it. Only names inside "recycle/" are used.
        String[] fileList = JHelper.getFileListFromDir("recycle/", "*", false);
        if (fileList.length > 0) {
            for (int i = 0; i < fileList.length; i++) {
                new File("recycle/" + fileList[i]).deleteOnExit();
            }
        }
        System.exit(0);
    }

    /**
     * This method is to initialize the specified window by injecting resources.
     * Windows shown in our application come fully initialized from the GUI
     * builder, so this additional configuration is not needed.
     */
    @Override
    protected void configureWindow(Window root) {
    }

    /**
     * A convenient static getter for the application instance.
     * @return the instance of SelleTecApp
     */
    public static SelleTecApp getApplication() {
        return Application.getInstance(SelleTecApp.class);
    }

    /**
     * Main method launching the application.
     */
    public static void main(String[] args) {

        // Check for a job
        if (args.length > 0) {
                    // Arguments are joined with single spaces into job.txt, replacing any earlier
                    // file. For example, "a" and "b c" become "a b c", so the argument boundaries
                    // are lost.
                    try {

            // Create jobFile
            File file = new File("job.txt");
            try (BufferedWriter out = new BufferedWriter(new FileWriter(file))) {

            // Write to file
            for (int i = 0; i < args.length; i++) {
                out.write(args[i]);
                System.out.println(args[i]);

                // Separates args with a space if it's not the last item of args
                if (i != args.length - 1) {
                    out.write(" ");
                }
            }
            }
        } catch (Exception e) {
            // A failed write is only logged; the application still launches.
            JHelper.handleException(e);
        }
        }

        launch(SelleTecApp.class, args);
    }
}
