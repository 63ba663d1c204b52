package selletec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BatchInstallTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void batchInstallInstallsEveryFileOfTheFolder() throws Exception {
        File save = tmp.newFolder("save");
        File data = tmp.newFolder("data");
        File folder = tmp.newFolder("batch");
        Fixtures.write(new File(folder, "Garden.SIMS3PACK"), Fixtures.sims3pack());
        Fixtures.write(new File(folder, "object.package"), Fixtures.object());
        Fixtures.write(new File(folder, "sub/dress.package"), Fixtures.typed(Fixtures.CASP, "cas_dress", null));
        Gui.launch(save, data);

        Gui.click("mnuBatchInstall");
        Gui.choose(folder);
        Gui.answer("No");
        assertEquals("Done! 4 files installed, 1 files skipped, 0 files failed.", Gui.answer("OK"));
        assertFalse(new File(data, "Mods/Packages/dress.package").exists());

        Gui.click("mnuBatchInstall");
        Gui.choose(folder);
        Gui.answer("Yes");
        assertEquals("Done! 5 files installed, 1 files skipped, 0 files failed.", Gui.answer("OK"));
        for (String f : new String[]{"Mods/Packages/0x0A1B.package", "Mods/Packages/object.package", "Mods/Packages/dress.package"}) {
            assertTrue(f, new File(data, f).exists());
        }
        assertTrue(new File(save, "SavedSims/Bella.sim").exists());
        assertTrue(new File(save, "Library/Family.package").exists());
        assertTrue(new File("presets/Colours.preset").exists());
    }
}
