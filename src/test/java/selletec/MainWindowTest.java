package selletec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainWindowTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void start() throws Exception {
        Gui.launch(tmp.newFolder("save"), tmp.newFolder("data"));
    }

    @Test
    public void mainWindowShowsLaunchPanelTabsAndFileMenu() throws Exception {
        assertEquals("Open Sims3Pack", Gui.text("btnOpenSims3Pack"));
        assertEquals("Open Package", Gui.text("btnOpenPackage"));
        assertTrue(Gui.find(JButton.class, "btnOpenPackage").isShowing());
        JTabbedPane tabs = Gui.find(JTabbedPane.class, "infoTabs");
        assertEquals("Basic", tabs.getTitleAt(0));
        assertEquals("Advanced", tabs.getTitleAt(1));
        assertNotNull(Gui.find(JButton.class, "btnManage").getIcon());
        assertNotNull(Gui.find(JButton.class, "btnUninstall").getIcon());
        Object[][] menu = {{"openSims3Pack", "Open Sims3Pack...", KeyEvent.VK_O, InputEvent.CTRL_MASK},
            {"openPackage", "Open Package...", KeyEvent.VK_O, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK},
            {"mnuBatchInstall", "Batch Install...", KeyEvent.VK_B, InputEvent.CTRL_MASK}};
        for (Object[] m : menu) {
            JMenuItem item = Gui.find(JMenuItem.class, (String) m[0]);
            assertEquals(m[1], item.getText());
            assertEquals(KeyStroke.getKeyStroke((Integer) m[2], (Integer) m[3]), item.getAccelerator());
        }
        assertEquals("Exit", Gui.text("exitMenuItem"));
    }

    @Test
    public void unreadableOptionsShowTheErrorAndTheOptionsWindow() throws Exception {
        Files.writeString(new File("options.txt").toPath(), "only one line");
        SwingUtilities.invokeLater(() -> ((SelleTecView) SelleTecApp.getApplication().getMainView()).loadOptions());
        assertTrue(Gui.answer("OK").contains("error occured while attempting to load your settings"));
        Gui.find(OptionsManager.class, null);
    }
}
