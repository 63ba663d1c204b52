package selletec;

import com.lepidllama.packageeditor.dbpf2.WorkingPackage;

import java.awt.Image;
import java.util.ArrayList;

import javax.swing.ImageIcon;

/*
 * Stores main program's state
 * Passed to forms to allow:
 * Data Storage
 * Methods
 *   e.g.   prog loads data into state
 *          windows access data from state
 */
public class State {

    // Working Data
    public String workingDirectory;
    /**
     * All fields are public and shared by reference among the forms holding this State.
     */
    public String workingSims3PackPath; // Path to Sims3Pack
    public String workingSims3PackName; // Name of the working Sims3Pack
    public String workingPackagePath; // Path to Package
    public String workingPackageName; // Name of working package
    // Sims3Pack
    public Sims3Package currPack;
    public ArrayList<ImageIcon> images = new ArrayList<ImageIcon>();
    public int offsetOfPackBinary;
    public int currSelectedImage;
    private byte[] currPackHeader;
    private byte[] currPackXML;
    // Forms
    public SelleTecView prog;
    public SelleTecManager manager;
    public OptionsManager optMan;
    // Package View
    public boolean packageMode = false;
    // File Open by Browsers
    public String lastOpenedDir;
    // Options
    public String GAME_SAVE_PATH;
    public String GAME_DATA_PATH;
    public boolean COPY_TO_DOWNLOADS;
    // DCCache
    public WorkingPackage DCCache = new WorkingPackage();
    public boolean DCCacheLoaded = false;
    // UI tree
    public PackageNode rootPackageNode;

    // Constructors
    public State(SelleTecView prog) {
        this.prog = prog;
    }

    public State() {
    }

    // Firers
    public void fireLoadedPack() {
        prog.loadSims3Pack();
    }

    public void fireLoadedPackage() {
        prog.loadPackage();
    }

    public void fireManagerLoader() {
        // Hides the main frame and shows the manager, so manager must be set first.
        SelleTecApp.getApplication().getMainFrame().setVisible(false);
        manager.setVisible(true);
    }

    // Setters & Getters
    public void setCurrPackHeader(byte[] b) {
        // Keeps the caller's array, so later changes to it show through here.
        currPackHeader = b;
    }

    public void setCurrPackXML(byte[] b) {
        currPackXML = b;
    }

    public byte[] getCurrPackHeader() {
        return currPackHeader;
    }

    public byte[] getCurrPackXML() {
        return currPackXML;
    }

    // Returns ImageIcon of one of the currSims3Pack's images
    public ImageIcon getImage(int index, int width, int height) {

        // Recorded before the lookup, so an out-of-range index still updates it before get throws.
        currSelectedImage = index;
        ImageIcon pic = images.get(index);
        Image image = pic.getImage();
        double factor = 0;

        // Scale Image
        if (pic.getIconHeight() > height && pic.getIconWidth() > width) {
            image = image.getScaledInstance(width, height, java.awt.Image.SCALE_SMOOTH);

        } else if (pic.getIconHeight() > height) {
            // Only the height is too big, so the width follows the aspect ratio. For example, a
            // 400x800 image in a 500x300 box gives a factor of 0.5, width 150, so 150x300.
            factor = (double) pic.getIconWidth() / pic.getIconHeight();
            width = (int) (height * factor);
            image = image.getScaledInstance(width, height, java.awt.Image.SCALE_SMOOTH);

        } else if (pic.getIconWidth() > width) {
            // Only the width is too big, so the height follows the aspect ratio. For example, an
            // 800x200 image in a 400x300 box gives a factor of 0.25, height 100, so 400x100.
            // Smaller images are never enlarged.
            factor = (double) pic.getIconHeight() / pic.getIconWidth();
            height = (int) (width * factor);
            image = image.getScaledInstance(width, height, java.awt.Image.SCALE_SMOOTH);
        }

        // Set image, keeping the stored original
        pic = new ImageIcon(image);

        // Done
        return pic;
    }
}
