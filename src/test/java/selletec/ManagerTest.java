/*
 * Drives the package manager window of the SelleTec Swing program through its named components and
 * checks the tree, detail fields, buttons and files on disk. The window is opened once for the
 * whole class, so every test shares it and its tree. Each test gets a fresh downloads folder from
 * the TemporaryFolder rule and loads it with `load`, which replaces the tree's root. The other
 * helpers read the current root, find children by name, list children with folders marked by a
 * trailing slash, select tree paths, and apply the type filter. File operations are checked both
 * in the tree and on disk, including the `recycle` folder in the working directory.
 */
package selletec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ManagerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void openManager() throws Exception {
        // The save and data paths are relative, so they resolve against the working directory of
        // the test run.
        Gui.launch(new File("save"), new File("data"));
        Gui.click("btnManage");
        // Found by type alone, with no component name; the tests assume the manager window is open
        // before any of them runs.
        Gui.find(SelleTecManager.class, null);
    }

    // Adds a folder holding one package of each type
    File downloads() throws Exception {
        // The rule is per test, so each test writes its packages into a new folder and never sees
        // files moved or deleted by another test.
        File folder = tmp.newFolder("downloads");
        Fixtures.downloads(folder);
        return folder;
    }

    static PackageNode load(File folder) throws Exception {
        JTree tree = Gui.find(JTree.class, "fileTree");
        // The old root is kept so the wait below can tell the new tree from the one left by an
        // earlier test; without it a stale root would pass at once.
        Object before = tree.getModel().getRoot();
        Gui.click("btnAddFolder");
        Gui.choose(folder);
        // The check yields null until the model's root is a different object, and then yields that
        // new root as a PackageNode.
        return Gui.until(() -> tree.getModel().getRoot() != before ? (PackageNode) tree.getModel().getRoot() : null, "the tree");
    }

    static PackageNode root() throws Exception {
        // Reads whatever root the model holds now, rather than a node captured earlier, because
        // filtering or moving files may change what the tree shows.
        return (PackageNode) Gui.find(JTree.class, "fileTree").getModel().getRoot();
    }

    /**
     * Matches the node's `path` field exactly against a bare name such as "more". It returns null
     * when nothing matches, so a caller that reads `.type` from the result fails with a
     * NullPointerException.
     */
    static PackageNode child(PackageNode folder, String name) {
        for (PackageNode kid : folder.childrens) {
            if (kid.path.equals(name)) {
                return kid;
            }
        }
        return null;
    }

    static String[] names(PackageNode folder) {
        String[] names = new String[folder.getChildCount()];
        for (int i = 0; i < names.length; i++) {
            // Folders get a trailing "/" so that an expected array can tell the folder "more/"
            // from a package. The order is whatever `getChildAt` gives, so the expected arrays
            // also assert the tree's order.
            names[i] = folder.getChildAt(i).path + (folder.getChildAt(i).type.equals("Folder") ? "/" : "");
        }
        return names;
    }

    static void select(PackageNode... path) throws Exception {
        JTree tree = Gui.find(JTree.class, "fileTree");
        // Runs on the event thread and waits for it, so the selection has been made before the
        // next assertion reads the detail fields.
        SwingUtilities.invokeAndWait(() -> tree.setSelectionPath(new TreePath(path)));
    }

    static void filter(String type) throws Exception {
        JComboBox<?> types = Gui.find(JComboBox.class, "cmbTypeFilter");
        // The string must equal one of the combo's items. The filter takes effect only when the
        // apply button is clicked.
        SwingUtilities.invokeAndWait(() -> types.setSelectedItem(type));
        Gui.click("btnApplyFilters");
    }

    @Test
    public void addFolderShowsItsPackagesWithTypesAndDetails() throws Exception {
        File folder = downloads();
        // A copy of the object package whose name holds spaces, brackets and a comma checks that
        // the shown path keeps the name unchanged.
        Fixtures.write(new File(folder, "more/Chair [red], v2.package"), Fixtures.object());
        PackageNode root = load(folder);
        // Only the top level is listed here; the packages inside "more" are reached through
        // `child` below.
        assertArrayEquals(new String[]{"dress.package", "more/", "object.package"}, names(root));
        String[][] types = {{"dress.package", "CAS Part"}, {"object.package", "Object"}, {"more/lot.package", "Lot"},
            {"more/pattern.package", "Pattern"}, {"more/sim.package", "Sim"}, {"more/unknown.package", "Unknown"}};
        for (String[] t : types) {
            String[] path = t[0].split("/");
            // Splitting on "/" gives one part for a top-level file and two for a file in "more";
            // the first argument names the file in a failure message.
            assertEquals(t[0], t[1], path.length == 1 ? child(root, path[0]).type : child(child(root, path[0]), path[1]).type);
        }

        select(root, child(root, "object.package"));
        assertEquals("Garden Chair", Gui.text("txtItemName"));
        assertEquals("A wooden chair for the garden, a wooden chair", Gui.text("txtItemDesc"));
        assertEquals("Object", Gui.text("lblType"));
        assertEquals(folder + "/object.package", Gui.text("txtItemPath"));
        assertFalse(Gui.enabled("btnMassDelete"));
        // The object fixture carries two images: one click forward reaches the last image, which
        // enables Previous and disables Next.
        Gui.click("btnNextImage");
        assertTrue(Gui.enabled("btnPreviousImage"));
        assertFalse(Gui.enabled("btnNextImage"));

        select(root, child(root, "more"), child(child(root, "more"), "pattern.package"));
        assertEquals("Stripes", Gui.text("txtItemName"));
        assertEquals("About Stripes", Gui.text("txtItemDesc"));
        select(root, child(root, "more"), child(child(root, "more"), "Chair [red], v2.package"));
        assertEquals(folder + "/more/Chair [red], v2.package", Gui.text("txtItemPath"));
        // The oddly named file holds the object fixture's bytes, so it shows the same name,
        // "Garden Chair".
        assertEquals("Garden Chair", Gui.text("txtItemName"));

        select(root, child(root, "more"));
        // Selecting a folder rather than a package enables the mass actions and disables the
        // single-file delete.
        assertTrue(Gui.enabled("btnMassDelete"));
        assertTrue(Gui.enabled("btnMassMove"));
        assertFalse(Gui.enabled("btnDeleteFile"));

        // Clicking toggles the recursive option, after which a reload lists only the top-level
        // packages and no "more/" folder. The `finally` block clicks it again because the window
        // and its setting are shared with later tests.
        Gui.click("btnRecursive");
        try {
            assertArrayEquals(new String[]{"dress.package", "object.package"}, names(load(folder)));
        } finally {
            Gui.click("btnRecursive");
        }
    }

    @Test
    public void filterKeepsOnlyPackagesOfTheType() throws Exception {
        PackageNode root = load(downloads());
        filter("Object");
        // "more/" is dropped because none of its packages is an Object.
        assertArrayEquals(new String[]{"object.package"}, names(root()));
        filter("Pattern");
        // A folder stays when it holds a match, and only the matching package stays inside it.
        assertArrayEquals(new String[]{"more/"}, names(root()));
        assertArrayEquals(new String[]{"pattern.package"}, names(child(root, "more")));
        // "Any Packages" brings back every package at both levels.
        filter("Any Packages");
        assertArrayEquals(new String[]{"dress.package", "more/", "object.package"}, names(root()));
        assertArrayEquals(new String[]{"lot.package", "pattern.package", "sim.package", "unknown.package"}, names(child(root, "more")));
    }

    @Test
    public void deleteMoveAndRenameAPackage() throws Exception {
        File folder = downloads();
        File target = tmp.newFolder("target");
        PackageNode root = load(folder);

        select(root, child(root, "object.package"));
        Gui.click("btnDeleteFile");
        Gui.answer("Yes");
        // The deleted package goes into `recycle` in the working directory, after the Yes answer
        // to the confirmation.
        assertTrue(new File("recycle/object.package").exists());
        assertFalse(new File(folder, "object.package").exists());

        select(root, child(root, "dress.package"));
        Gui.click("btnMoveFile");
        Gui.choose(target);
        assertTrue(new File(target, "dress.package").exists());
        assertFalse(new File(folder, "dress.package").exists());
        // After the delete and the move, no package is left at the top level and only the folder
        // remains.
        assertArrayEquals(new String[]{"more/"}, names(root()));

        PackageNode more = child(root, "more");
        select(root, more, child(more, "lot.package"));
        Gui.click("btnRenameFile");
        // The OK answer carries the new name typed into the input dialog.
        Gui.answer("OK", "beach.package");
        assertTrue(new File(folder, "more/beach.package").exists());
        assertFalse(new File(folder, "more/lot.package").exists());
        // The renamed node is now listed first, ahead of pattern.package.
        assertArrayEquals(new String[]{"beach.package", "pattern.package", "sim.package", "unknown.package"}, names(more));
    }

    @Test
    public void massDeleteAndMassMoveAFolder() throws Exception {
        File folder = downloads();
        File target = tmp.newFolder("target");
        PackageNode root = load(folder);

        select(root, child(root, "more"));
        Gui.click("btnMassDelete");
        Gui.answer("Yes");
        // `recycle` is not a temporary folder, so it may already hold object.package from the
        // single-delete test. Names with "object" are filtered out so the result does not depend
        // on the order the tests run in.
        String[] recycled = new File("recycle").list((d, n) -> !n.contains("object"));
        Arrays.sort(recycled);
        assertArrayEquals(new String[]{"lot.package", "pattern.package", "sim.package", "unknown.package"}, recycled);
        // The folder itself stays on disk and in the tree, with no children left.
        assertArrayEquals(new String[0], new File(folder, "more").list());
        assertEquals(0, child(root, "more").getChildCount());

        // Selecting the root alone moves the top-level packages. The empty listing of the
        // downloads folder afterwards shows that the emptied "more" folder is gone from it too.
        select(root);
        Gui.click("btnMassMove");
        Gui.choose(target);
        assertTrue(new File(target, "object.package").exists());
        assertTrue(new File(target, "dress.package").exists());
        assertArrayEquals(new String[0], folder.list());
    }
}
