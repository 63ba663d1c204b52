/*
 * Opens single .package files in the main SelleTec window and checks the type, name, description,
 * image navigation, install target and error logging shown for each. The temporary folders and the
 * program are created once for the class, and the downloads folder is filled once with one fixture
 * package of each type. Files that a test writes there, such as lamp.package and notes.package,
 * stay for the tests after it. The `open` helper clicks the open button and picks a file from
 * downloads.
 */
package selletec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.Icon;
import javax.swing.JLabel;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PackageTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();
    static File save;
    static File data;
    static File downloads;

    @BeforeClass
    public static void start() throws Exception {
        // A class rule, so the folders live as long as the single launch made for all the tests.
        save = tmp.newFolder("save");
        data = tmp.newFolder("data");
        downloads = tmp.newFolder("downloads");
        Fixtures.downloads(downloads);
        Gui.launch(save, data);
    }

    static void open(String name) throws Exception {
        Gui.click("openPackage");
        Gui.choose(new File(downloads, name));
    }

    @Test
    public void openShowsTypeNameDescriptionAndImages() throws Exception {
        open("object.package");
        assertEquals("Package File Loaded!", Gui.text("status"));
        assertEquals("Object", Gui.text("lblPackType"));
        assertEquals("Garden Chair", Gui.text("lblDisplayName")); // from the English string table only
        assertEquals("A wooden chair for the garden, a wooden chair", Gui.text("txtDisplayDesc"));
        assertTrue(Gui.enabled("btnInstall"));
        Gui.click("btnNextImage");
        assertFalse(Gui.enabled("btnNextImage"));
        Gui.click("btnPreviousImage");
        assertFalse(Gui.enabled("btnPreviousImage"));

        open("dress.package");
        assertEquals("CAS Part", Gui.text("lblPackType"));
        assertEquals("Red Dress", Gui.text("lblDisplayName")); // the manifest's English name before its title
        assertEquals("About cas_dress", Gui.text("txtDisplayDesc"));
        assertFalse(Gui.enabled("btnNextImage"));

        // A string table of one string gives the name; a tall image keeps its shape
        Fixtures.write(new File(downloads, "lamp.package"), Fixtures.dbpf(0, Fixtures.res(Fixtures.OBJD, 0, new byte[20], false),
                Fixtures.res(Fixtures.STBL, 0x00A1B2C3L, Fixtures.stbl("Tall Lamp"), false), Fixtures.res(Fixtures.PNG, 0, Fixtures.png(0xFF0000, 100, 400), false)));
        open("lamp.package");
        assertEquals("Tall Lamp", Gui.text("lblDisplayName"));
        assertTrue(Gui.enabled("btnInstall"));
        Icon preview = Gui.find(JLabel.class, "previewImage").getIcon();
        // The 100×400 image is scaled to a height of 330 and keeps its 1:4 shape: 330 / 4 = 82.5,
        // which gives a width of 82.
        assertEquals(82, preview.getIconWidth());
        assertEquals(330, preview.getIconHeight());

        // Cancel after highlighting another package keeps this one
        Gui.click("openPackage");
        // Cancelling the chooser after highlighting dress.package keeps the lamp package on show.
        Gui.cancel(new File(downloads, "dress.package"));
        assertEquals("Tall Lamp", Gui.text("lblDisplayName"));
    }

    @Test
    public void installCopiesThePackageWhereItsTypeSays() throws Exception {
        open("more/sim.package");
        assertEquals("Sim", Gui.text("lblPackType"));
        Gui.click("btnInstall");
        // A Sim package is installed under SavedSims with its extension changed to .sim, and the
        // status line shows the full target path.
        assertEquals("Success! File copied to " + save + "/SavedSims/sim.sim", Gui.text("status"));
        assertTrue(new File(save, "SavedSims/sim.sim").exists());

        open("dress.package");
        Gui.click("btnInstall");
        // A CAS Part is copied under its own name into Mods/Packages of the data folder.
        assertTrue(new File(data, "Mods/Packages/dress.package").exists());
    }

    @Test
    public void fileThatIsNotAPackageIsLoggedAndNotInstallable() throws Exception {
        // Eight copies of this 31-character text make 248 bytes, more than the 96-byte header, so
        // opening fails on the DBPF check and not on a short read.
        Fixtures.write(new File(downloads, "notes.package"), "Not a package, just some text. ".repeat(8).getBytes());
        open("notes.package");
        assertEquals("Unknown", Gui.text("lblPackType"));
        assertFalse(Gui.enabled("btnInstall"));
        // The log is read from `logs` in the working directory; the message is the one thrown when
        // the header is not DBPF 2.0.
        assertTrue(Files.readString(new File("logs/errors.log").toPath()).contains("Not a DBPF 2.0 package"));
    }
}
