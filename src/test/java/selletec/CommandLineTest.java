package selletec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CommandLineTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void startWithAFileOpensIt() throws Exception {
        File pack = new File(tmp.getRoot(), "Garden.sims3pack");
        Fixtures.write(pack, Fixtures.sims3pack());
        Gui.launch(tmp.newFolder("save"), tmp.newFolder("data"), pack.getAbsolutePath());
        Gui.until(() -> "Sims3Pack File Loaded!".equals(Gui.text("status")), "the pack");
        assertEquals("Garden Set", Gui.text("lblDisplayName"));
        assertFalse(new File("job.txt").exists());
    }
}
