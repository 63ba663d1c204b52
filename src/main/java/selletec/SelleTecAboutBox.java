package selletec;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/*
 * The about dialog
 */
public class SelleTecAboutBox extends JDialog {

    public SelleTecAboutBox(JFrame parent) {
        super(parent, "About Merlin", true);
        add(new JLabel("<html>Merlin<br>Installs and manages The Sims 3 custom content</html>", SwingConstants.CENTER));
        setSize(320, 120);
    }
}
