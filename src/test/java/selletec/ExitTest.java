package selletec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExitTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    // Run in its own process: starts the program and picks File > Exit
    public static void main(String[] args) throws Exception {
        SelleTecApp.main(args);
        Gui.click("exitMenuItem");
    }

    @Test
    public void exitEmptiesTheRecycleFolder() throws Exception {
        File dir = tmp.getRoot();
        Files.writeString(new File(dir, "options.txt").toPath(), dir + "\n" + dir + "\ntrue");
        Fixtures.write(new File(dir, "recycle/old.package"), new byte[]{1, 2});
        String java = System.getProperty("java.home") + "/bin/java";
        Process p = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), ExitTest.class.getName())
                .directory(dir).inheritIO().start();
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        assertEquals(0, p.exitValue());
        assertArrayEquals(new String[0], new File(dir, "recycle").list());
    }
}
