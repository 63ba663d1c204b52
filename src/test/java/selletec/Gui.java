package selletec;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/*
 * Drives the program's windows in tests: finds components by name, clicks,
 * answers dialogs and file choosers, and clears the runtime files of the working folder.
 */
class Gui {

    // Starts the program with options.txt pointing at save and data (none when save is null)
    static void launch(File save, File data, String... args) throws Exception {
        clean();
        if (save != null) {
            Files.writeString(new File("options.txt").toPath(), save + "\n" + data + "\ntrue");
        }
        SelleTecApp.main(args);
        find(Window.class, null);
    }

    static void clean() {
        for (String name : new String[]{"options.txt", "job.txt", "temp.dat", "presets", "recycle", "logs"}) {
            delete(new File(name));
        }
    }

    static void delete(File f) {
        File[] kids = f.listFiles();
        for (int i = 0; kids != null && i < kids.length; i++) {
            delete(kids[i]);
        }
        f.delete();
    }

    static <T> T until(Callable<T> probe, String what) throws Exception {
        for (int i = 0; i < 400; i++) {
            sync();
            T found = probe.call();
            if (found != null && !Boolean.FALSE.equals(found)) {
                return found;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("Timed out waiting for " + what);
    }

    // Waits until the events queued so far are handled
    static void sync() throws Exception {
        SwingUtilities.invokeAndWait(() -> { });
    }

    static <T extends Component> T find(Class<T> type, String name) throws Exception {
        return until(() -> {
            for (Window w : Window.getWindows()) {
                T c = w.isShowing() ? search(w, type, name) : null;
                if (c != null) {
                    return c;
                }
            }
            return null;
        }, name);
    }

    private static <T extends Component> T search(Component c, Class<T> type, String name) {
        if (type.isInstance(c) && (name == null || name.equals(c.getName()) || c instanceof AbstractButton && name.equals(((AbstractButton) c).getText()))) {
            return type.cast(c);
        }
        Component[] kids = c instanceof JMenu ? ((JMenu) c).getMenuComponents() : c instanceof Container ? ((Container) c).getComponents() : new Component[0];
        for (Component k : kids) {
            T found = search(k, type, name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static String text(String name) throws Exception {
        Component c = find(Component.class, name);
        if (c instanceof JLabel) {
            return ((JLabel) c).getText();
        }
        return c instanceof AbstractButton ? ((AbstractButton) c).getText() : ((JTextComponent) c).getText();
    }

    static boolean enabled(String name) throws Exception {
        return find(Component.class, name).isEnabled();
    }

    // Clicks later, so that a modal dialog it opens does not block the test
    static void click(String name) throws Exception {
        AbstractButton b = find(AbstractButton.class, name);
        SwingUtilities.invokeLater(b::doClick);
        sync();
    }

    // Presses a button of the open dialog, after typing the input if given; returns the dialog's message
    static String answer(String button, String... input) throws Exception {
        JDialog d = until(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    return (JDialog) w;
                }
            }
            return null;
        }, "a dialog");
        String message = String.valueOf(search(d, JOptionPane.class, null).getMessage());
        if (input.length > 0) {
            search(d, JTextField.class, null).setText(input[0]);
        }
        AbstractButton b = search(d, AbstractButton.class, button);
        SwingUtilities.invokeLater(b::doClick);
        until(() -> !d.isShowing(), "the dialog to close");
        return message;
    }

    // Picks f in the file or folder chooser that is open
    static void choose(File f) throws Exception {
        pick(f, true);
    }

    // Highlights f in the file or folder chooser that is open, then presses Cancel
    static void cancel(File f) throws Exception {
        pick(f, false);
    }

    private static void pick(File f, boolean approve) throws Exception {
        JFileChooser chooser = find(JFileChooser.class, null);
        SwingUtilities.invokeLater(() -> {
            chooser.setSelectedFile(f);
            if (approve) {
                chooser.approveSelection();
            } else {
                chooser.cancelSelection();
            }
        });
        sync();
    }

    // How many files this program holds open whose path ends with name
    static long openFiles(String name) throws Exception {
        try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
            return fds.filter(fd -> {
                try {
                    return Files.readSymbolicLink(fd).toString().endsWith(name);
                } catch (Exception e) {
                    return false;
                }
            }).count();
        }
    }
}
