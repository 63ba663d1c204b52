/*
 * Opens a .sims3pack fixture in the main SelleTec window and checks its details, images, packed
 * file list, install, uninstall and removal of a file before install. The pack is written once and
 * the program is launched once. Before each test the save, data and presets folders are deleted
 * and the pack is opened again, so each test starts with nothing installed and Install enabled.
 * Install copies each packed file according to its content type: into Mods/Packages, SavedSims,
 * Library or presets. Reopening an installed pack offers Uninstall instead.
 */
package selletec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.List;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Sims3PackTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();
    static File save;
    static File data;
    static File pack;

    @BeforeClass
    public static void start() throws Exception {
        save = tmp.newFolder("save");
        data = tmp.newFolder("data");
        pack = new File(tmp.getRoot(), "Garden Set.sims3pack");
        Fixtures.write(pack, Fixtures.sims3pack());
        Gui.launch(save, data);
    }

    @Before
    public void openNotInstalled() throws Exception {
        for (File f : new File[]{save, data, new File("presets")}) {
            // Deletes the launch folders themselves, together with `presets` in the working
            // directory, clearing whatever an earlier test installed.
            Gui.delete(f);
        }
        open();
    }

    static void open() throws Exception {
        Gui.click("openSims3Pack");
        Gui.choose(pack);
        // The test waits for this status text before reading any detail of the pack.
        Gui.until(() -> "Sims3Pack File Loaded!".equals(Gui.text("status")), "the pack");
    }

    @Test
    public void openShowsThePacksDetailsImagesAndFiles() throws Exception {
        assertEquals("object", Gui.text("lblPackType"));
        assertEquals("Normal", Gui.text("lblPackSubtype"));
        assertEquals("The Sims 3 (1.0.0.0)", Gui.text("lblRequiredGame"));
        assertEquals("Garden Set", Gui.text("lblDisplayName"));
        assertEquals("Chairs for the garden", Gui.text("txtDisplayDesc"));
        // Counts open handles on temp.dat; zero means the packages read for their images were
        // closed.
        assertEquals(0, Gui.openFiles("temp.dat")); // the packed packages read for images are released
        assertTrue(Gui.enabled("btnInstall"));
        assertFalse(Gui.enabled("btnUninstall"));

        // The thumbnail, two images in the object's package and one in the sim's
        for (int i = 0; i < 3; i++) {
            assertTrue(Gui.enabled("btnNextImage"));
            Gui.click("btnNextImage");
        }
        assertFalse(Gui.enabled("btnNextImage"));
        assertTrue(Gui.enabled("btnPreviousImage"));

        List files = Gui.find(List.class, "lstPackedFiles");
        assertArrayEquals(new String[]{"0x0A1B.package", "Bella.package", "Family.package", "Colours.preset", "Thumb.png"}, files.getItems());
        SwingUtilities.invokeAndWait(() -> {
            files.select(1);
            // A programmatic `select` on an AWT List sends no item event, so a single click at (5,
            // 5) is dispatched on the event thread to make the window show the details of the
            // selected file.
            files.dispatchEvent(new MouseEvent(files, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));
        });
        assertEquals("Bella.package", Gui.text("lblAdvFileName"));
        assertEquals("sim", Gui.text("lblAdvContentType"));
    }

    @Test
    public void installCopiesEachFileByContentType() throws Exception {
        Gui.click("btnInstall");
        assertEquals("Done! 3 files successfully installed, 1 files held back, 0 files failed.", Gui.text("status"));
        assertArrayEquals(Fixtures.object(), Files.readAllBytes(new File(data, "Mods/Packages/0x0A1B.package").toPath()));
        assertTrue(new File(save, "SavedSims/Bella.sim").exists());
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(save, "Library/Family.package").toPath()));
        assertArrayEquals(new byte[]{4, 5}, Files.readAllBytes(new File("presets/Colours.preset").toPath()));
        assertFalse(Gui.enabled("btnInstall"));
        assertTrue(Gui.enabled("btnUninstall"));

        // A packed file named with a parent folder still goes into Mods/Packages
        File other = new File(tmp.getRoot(), "Other.sims3pack");
        // The packed name tries to reach the parent folder; the assertions below check that the
        // file still lands in Mods/Packages and not in Mods.
        Fixtures.write(other, Fixtures.sims3pack(new Object[][]{{"../Other.package", "object", Fixtures.object()}}));
        Gui.click("openSims3Pack");
        Gui.choose(other);
        Gui.click("btnInstall");
        assertTrue(new File(data, "Mods/Packages/Other.package").exists());
        assertFalse(new File(data, "Mods/Other.package").exists());
    }

    @Test
    public void uninstallDeletesTheInstalledFiles() throws Exception {
        Gui.click("btnInstall");
        // The files installed by the click above make the reopened pack offer Uninstall instead of
        // Install.
        open(); // an installed pack opens with Uninstall
        assertFalse(Gui.enabled("btnInstall"));
        Gui.click("btnUninstall");
        assertEquals("Done! 4 files uninstalled, 0 files failed to delete, 0 files not found.", Gui.text("status"));
        assertFalse(new File(data, "Mods/Packages/0x0A1B.package").exists());
        assertFalse(new File(save, "SavedSims/Bella.sim").exists());
        assertFalse(new File(save, "Library/Family.package").exists());
        assertFalse(new File("presets/Colours.preset").exists());
        assertTrue(Gui.enabled("btnInstall"));
    }

    @Test
    public void removedFileIsNotInstalled() throws Exception {
        List files = Gui.find(List.class, "lstPackedFiles");
        // Index 1 is Bella.package, the Sim; once it is removed, no .sim file may appear and one
        // fewer file is installed.
        SwingUtilities.invokeAndWait(() -> files.select(1));
        Gui.click("btnRemoveFromPackList");
        assertArrayEquals(new String[]{"0x0A1B.package", "Family.package", "Colours.preset", "Thumb.png"}, files.getItems());
        Gui.click("btnInstall");
        assertEquals("Done! 2 files successfully installed, 1 files held back, 0 files failed.", Gui.text("status"));
        assertFalse(new File(save, "SavedSims/Bella.sim").exists());
        assertTrue(new File(save, "Library/Family.package").exists());
    }
}
