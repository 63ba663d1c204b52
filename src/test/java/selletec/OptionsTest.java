/*
 * Checks the first start of SelleTec, launched with no save or data path, which opens the options
 * window with its labels and a checked "copy to downloads" box. The save test picks the data
 * folder, cancels the save folder dialog, and expects a blank-path error and no options.txt. It
 * then types the save path and replaces the security manager so that the program's exit throws
 * instead of ending the test run. After that it checks the three lines of options.txt, the folders
 * created under both paths, and the resource files copied into them. Both tests share one window
 * and the options.txt in the working directory.
 */
package selletec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.Arrays;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class OptionsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void firstStart() throws Exception {
        Gui.launch(null, null);
    }

    @AfterClass
    public static void allowExit() {
        // The replacement's `checkPermission` accepts every permission, so it also allows itself
        // to be removed here, letting the JVM exit normally after the class.
        System.setSecurityManager(null);
    }

    @Test
    public void firstStartOpensTheOptionsWindow() throws Exception {
        Gui.find(OptionsManager.class, null);
        assertEquals("Game Data Path:", Gui.text("lblDescGameDataPath"));
        assertEquals("Game Save Path:", Gui.text("lblDescGameSave"));
        assertEquals("Browse...", Gui.text("btnBrowseGameData"));
        assertEquals("Browse...", Gui.text("btnBrowseGameSave"));
        assertEquals("Save", Gui.text("btnSave"));
        assertTrue(Gui.find(JCheckBox.class, "chkCopyToDownloads").isSelected());
    }

    @Test
    public void saveWritesTheOptionsAndInstallsTheFramework() throws Exception {
        File data = tmp.newFolder("data");
        File save = tmp.newFolder("save");
        Gui.click("btnBrowseGameData");
        Gui.choose(data);
        assertEquals(data.getAbsolutePath(), Gui.text("txtGameData"));
        Gui.click("btnBrowseGameSave");
        // Cancelling while the save folder is highlighted leaves the field empty, which sets up
        // the blank-path error below.
        Gui.cancel(save);
        assertEquals("", Gui.text("txtGameSave"));

        Gui.click("btnSave");
        // A blank save path is refused with a message, and nothing is written to options.txt.
        assertTrue(Gui.answer("OK").contains("must not be blank"));
        assertFalse(new File("options.txt").exists());

        Gui.find(JTextField.class, "txtGameSave").setText(save.getPath());
        // `checkPermission` is overridden with an empty body so that only `checkExit` refuses
        // anything. Its SecurityException stops System.exit from ending the JVM.
        System.setSecurityManager(new SecurityManager() { // Save ends the program: keep the tests running
            @Override
            public void checkPermission(Permission p) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        Gui.click("btnSave");
        // Saving shows two dialogs in turn, answered Yes and then OK.
        Gui.answer("Yes");
        Gui.answer("OK");
        // Three lines: the save path exactly as typed (`getPath`), the data path as the chooser
        // gave it (absolute), and the checkbox state.
        assertEquals(Arrays.asList(save.getPath(), data.getAbsolutePath(), "true"), Files.readAllLines(new File("options.txt").toPath()));
        for (String folder : new String[]{"DCBackup", "DCCache", "Downloads", "Library", "SavedSims"}) {
            assertTrue(folder, new File(save, folder).isDirectory());
        }
        assertTrue(new File(data, "Mods/Packages").isDirectory());
        String[][] copies = {{"Resource.cfg", data + "/Resource.cfg"}, {"DDFMap.txt", data + "/Mods/Files/DDFMap.txt"},
            {"d3dx9_31.dll", data + "/Game/Bin/d3dx9_31.dll"}, {"dcdb0.dbc", save + "/DCCache/dcdb0.dbc"}};
        for (String[] c : copies) {
            // Each installed file must be byte for byte the same as the file of that name in the
            // `resources` folder of the working directory.
            assertArrayEquals(c[1], Files.readAllBytes(new File("resources", c[0]).toPath()), Files.readAllBytes(new File(c[1]).toPath()));
        }
    }
}
