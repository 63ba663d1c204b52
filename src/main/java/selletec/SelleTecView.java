/*
 * Runs the main window of a tool that inspects and installs two kinds of content archive. One is
 * the .sims3pack bundle: a 17-byte header, an XML manifest and the packed files laid end to end.
 * The other is a single .package file, read through the DBPF library. Bundles load through
 * chopFile, parsePackXML, loadPackImages, resetUI and loadPackIntoUI; packages load through
 * resetUI and loadPackData. Both fill the labels and the shared State object. Installing copies
 * byte ranges or whole files into folders built from the save and data paths that loadOptions
 * reads, and additionalInits must create state before any loader or handler runs.
 */
package selletec;

import com.lepidllama.packageeditor.dbpf.Header;
import com.lepidllama.packageeditor.dbpf.IndexBlock;
import com.lepidllama.packageeditor.dbpf.ResourceLookupPack;
import com.lepidllama.packageeditor.dbpf2.Header2;
import com.lepidllama.packageeditor.dbpf2.IndexIterator2;
import com.lepidllama.packageeditor.dbpf2.PackageExporter2;
import com.lepidllama.packageeditor.fileio.FileDataReader;
import com.lepidllama.packageeditor.fileio.FileDataWriter;
import com.lepidllama.packageeditor.resources.DCCache;
import com.lepidllama.packageeditor.resources.PlainText;
import com.lepidllama.packageeditor.resources.Png;
import com.lepidllama.packageeditor.resources.Resource;
import com.lepidllama.packageeditor.resources.Stbl;

import java.awt.Insets;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Scanner;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.jdesktop.application.FrameView;
import org.jdesktop.application.ResourceMap;
import org.jdesktop.application.SingleFrameApplication;

import selletec.Sims3.DBPFType;
import selletec.Sims3.JHelper;

/**
 * The application's main frame.
 */
public class SelleTecView extends FrameView {

    /**
     * Builds only the generated widgets. State and options are not set here, so whoever creates
     * the view must call additionalInits before any handler or loader that reads state can fire.
     */
    public SelleTecView(SingleFrameApplication app) {
        super(app);
        initComponents();
       
    }

    /**
     * Creates the about dialog on the first call only, centred on the main frame. Every later call
     * reuses the cached aboutBox, and the application object does the showing.
     */
    public void showAboutBox() {
        if (aboutBox == null) {
            JFrame mainFrame = SelleTecApp.getApplication().getMainFrame();
            aboutBox = new SelleTecAboutBox(mainFrame);
            aboutBox.setLocationRelativeTo(mainFrame);
        }
        SelleTecApp.getApplication().show(aboutBox);
    }
    
    /**
     * Second-stage setup that runs after construction. The frame size is locked because the whole
     * form uses fixed absolute coordinates. The launch buttons are shown in place of the
     * still-empty info panel. State is created before loadOptions because loadOptions writes its
     * values into state.
     */
    public void additionalInits(){
        JFrame main = this.getFrame();
        // The absolute layout does not adapt to other sizes, so resizing is turned off rather than
        // letting the window grow around fixed positions.
        main.setResizable(false);
        state = new State(this);
        // basicInfoPanel and basicLaunchLinks share one layer at the same origin, so visibility
        // alone decides which one the user sees.
        basicInfoPanel.setVisible(false);
        basicLaunchLinks.setVisible(true);
        loadOptions();
    }
    
    /**
     * Checks the same relative path that loadOptions reads, so the answer depends on the process
     * working directory.
     */
    public boolean optionsPresent() {
        return JHelper.fileExists("options.txt");
    }
    
    /**
     * Reads three lines in a fixed order: save path, data path, then the copy flag. Any failure
     * lands in the catch and opens the options editor, such as a missing file or a file with fewer
     * than three lines, where nextLine throws. Fields assigned before the failing line keep their
     * new values.
     */
    public void loadOptions() {
        try {
            Scanner in = new Scanner(new File("options.txt"));
            state.GAME_SAVE_PATH = in.nextLine();
            state.GAME_DATA_PATH = in.nextLine();
            String copyfiles = in.nextLine();
            in.close();
            // Only the exact lowercase text false turns copying off. Any other text, including
            // False or an empty third line, leaves COPY_TO_DOWNLOADS true.
            if (copyfiles.equals("false")) {
                state.COPY_TO_DOWNLOADS = false;
            } else {
                state.COPY_TO_DOWNLOADS = true;
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "An error occured while attempting to load your settings. Please reconfigure your settings now.");
            OptionsManager o = new OptionsManager();
            o.setVisible(true);
        }
    }
    
    // Called when a job.txt is passed on program startup
    public void checkForJob() {
        // The relative path means the job file is looked for in the working directory. Only its
        // first line is read, and that line is the full path of the file to open.
        File f = new File("job.txt"); // Check for job instruction file in program directory
        if (f.exists()) {
            try {
                String temp;
                try (Scanner in = new Scanner(f)) {
                    temp = in.nextLine();
                }
                // Any path containing .package anywhere, not only at the end, is loaded as a
                // package. Everything else is treated as a .sims3pack bundle.
                if (temp.contains(".package")) { // If .package file
                    state.packageMode = true;
                    state.workingPackagePath = temp;
                    // The name is the text after the last forward slash when one exists, otherwise
                    // after the last backslash. For C:\cc\chair.package that gives chair.package.
                    // With no separator at all, lastIndexOf returns -1, the start becomes 0 and
                    // the whole string is kept.
                    if (temp.indexOf("/") > -1) {
                        state.workingPackageName = (String) temp.subSequence(temp.lastIndexOf("/")+1, temp.length());
                    } else {
                        state.workingPackageName = (String) temp.subSequence(temp.lastIndexOf("\\")+1, temp.length());
                    }
                    loadPackage();
                } else {
                    // The path goes into state first because chopFile and loadSims3Pack both read
                    // it from there, not from a parameter.
                    state.workingSims3PackPath = temp;
                    chopFile(state.workingSims3PackPath);
                    if (temp.indexOf("/") > -1) { // Set filename variable in state obj
                        state.workingSims3PackName = (String) temp.subSequence(temp.lastIndexOf("/")+1, temp.length());
                    } else {
                        state.workingSims3PackName = (String) temp.subSequence(temp.lastIndexOf("\\")+1, temp.length());
                    }
                    loadSims3Pack(); // Load the file, create/display info structure
                }
            } catch (Exception e) {
                JHelper.handleException(e);
            }
            // Sits outside the try, so the job file is removed whether or not loading succeeded
            // and the same job is not picked up on the next start.
            f.delete(); // Delete job file
        }
    }
    
    /**
     * The order matters. chopFile sets offsetOfPackBinary and the raw XML; parsePackXML builds
     * currPack from that XML; loadPackImages needs both currPack and the offset; loadPackIntoUI
     * reads the images and currPack. resetUI runs before the UI is filled so that the buttons it
     * disables can be re-enabled afterwards.
     */
    public void loadSims3Pack() {
        if (state.workingSims3PackPath != null) { // Do nothing if no file is present to load
            chopFile(state.workingSims3PackPath);
            parsePackXML(); // Read the package XML segment into the Sims3Pack object
            loadPackImages(); // Read images from the pack into the image list
            resetUI();
            loadPackIntoUI();
            status.setText("Sims3Pack File Loaded!");
        }
    }
    
    // Load a .package file and display its info
    public void loadPackage() {
        // A null path means no file has been chosen yet. The browsers set packageMode, so a
        // package path left over from an earlier package is ignored while a bundle is active.
        if (state.packageMode && state.workingPackagePath != null) { // Only execute when in package mode & when package is present
            resetUI(); // Reset interface to normal settings
            loadPackData(); // Load data from package file into the interface
            status.setText("Package File Loaded!");
        }
    }
    
    /**
     * Fills the info panel for a .package file. determineType runs a separate full scan to set the
     * type label. This method then scans the same index a second time to collect up to 100 PNG
     * previews. On that pass it takes the name and description from string tables when the type is
     * Object, or from a manifest resource for every other type.
     */
    private void loadPackData() {
        String workingPath = state.workingPackagePath;
        // The type must be known before the loop, because it decides which of the two metadata
        // branches runs for every resource.
        String type = determineType(workingPath);
        lblPackType.setText(type);
        lblPackSubtype.setText(""); // No subtype
        lblRequiredGame.setText(""); // Unsupported, so blank
        lblDisplayName.setText(""); // Empty string unless needed
        // Clears images and list entries left from a previously loaded bundle or package so they
        // do not mix with this file's content.
        state.images.clear(); // Reset image list
        lstPackedFiles.removeAll(); // Reset list of packed files
        
        // If object, need to parse first two STBL hex values to attempt to pull relevant data
        IndexIterator2 fileIndex = null;
        try {
            File workingFile = new File(workingPath);
            FileDataReader headerReader = new FileDataReader(workingFile);

            // The reader is closed in finally before the iterator opens the same file, so the two
            // are never open together even when the header read throws.
            Header originalHeader = new Header2(); // Initialize empty header
            try {
                originalHeader.read(headerReader); // Read info for header from the original file
            } finally {
                headerReader.close();
            }
            
            fileIndex = new IndexIterator2(workingFile); // Read all resources in the original file
            
            Png fileImgs = null;
            for (ResourceLookupPack fileRlp : fileIndex) { // Retrieve resources out of the file index
                // The size check caps the preview list at 100 images. PNG resources past that
                // point are not read at all.
                if (fileRlp.getIndexBlock().getTypeShortName().toLowerCase().equals("png") && state.images.size() < 100) { // Is it a thumbnail?					
                    fileImgs = (Png) fileRlp.getResource(); // Yes, grab image
                    state.images.add(new ImageIcon(fileImgs.getImage())); // Copy image
                }
                
                // Filter for object STBL index blocks
                if (type.equals("Object")) {
                    // Only string tables whose instance-high value prints as exactly six hex
                    // digits are used, which means values from 0x100000 through 0xFFFFFF. Each
                    // matching table overwrites the labels, so the last one in index order wins.
                    if (fileRlp.getIndexBlock().getTypeShortName().toLowerCase().equals("stbl") && Long.toHexString(fileRlp.getIndexBlock().getInstanceHigh()).length() == 6) {
                        Stbl sRes = (Stbl) fileRlp.getResource();
                        // Strings come in whatever order the map's values() gives them. sRes is
                        // dropped straight after so the table can be collected.
                        Object[] strs = sRes.getStrings().values().toArray();
                        sRes = null;
                        String first = strs.length > 0 ? strs[0].toString() : "";
                        String second = strs.length > 1 ? strs[1].toString() : ""; // A table of one string holds only the name
                        // With two or more strings, the shorter of the first two becomes the name
                        // and the longer one the description. For a first string "A sturdy oak
                        // chair" (18 chars) and a second "Oak Chair" (9), the name is "Oak Chair".
                        // Equal lengths, or a single string, keep the first string as the name.
                        if (strs.length > 1 && first.length() > second.length()) {
                            lblDisplayName.setText(second);
                            txtDisplayDesc.setText(first);
                        } else {
                            lblDisplayName.setText(first);
                            txtDisplayDesc.setText(second);
                        }
                    }
                } else {
                    // The manifest is plain text scanned with indexOf, not parsed as XML. The
                    // offsets 14 and 13 are the lengths of <packagetitle> and <packagedesc>, so
                    // each substring starts just after its opening tag and ends at the first
                    // closing tag.
                    if (fileRlp.getIndexBlock().getTypeLongName().toLowerCase().equals("package manifest")) { // Look for metadata file in package
                        PlainText pt = (PlainText) fileRlp.getResource();
                        String temp = pt.getText();
						lblDisplayName.setText(temp.substring(temp.indexOf("<packagetitle>")+14, temp.indexOf("</packagetitle>")));
						txtDisplayDesc.setText(temp.substring(temp.indexOf("<packagedesc>")+13, temp.indexOf("</packagedesc>")));
                    
						// An en-US localized name, when present, replaces the plain title. 41 is
						// the length of the whole opening marker up to and including the CDATA
						// start, so the text runs from there to the first ]]></localizedname>.
						if (temp.contains("<localizedname language=\"en-US\"><![CDATA[")) {
							lblDisplayName.setText(temp.substring(temp.indexOf("<localizedname language=\"en-US\"><![CDATA[")+41, temp.indexOf("]]></localizedname>")));
                        
							// The localized description is only looked for after a localized name
							// was found. 48 is the length of its opening marker including the
							// CDATA start.
							if (temp.contains("<localizeddescription language=\"en-US\"><![CDATA[")) {
								txtDisplayDesc.setText(temp.substring(temp.indexOf("<localizeddescription language=\"en-US\"><![CDATA[")+48, temp.indexOf("]]></localizeddescription>")));
							}
						}
                    }
                }
            }
            
            // Frees the file handle held by the iterator so the file can be copied later by the
            // install button or deleted at exit.
            fileIndex.releaseFile();
            // Next is enabled only when a second image exists. Previous stays disabled from
            // resetUI because viewing starts at index 0, scaled to the 330 by 330 preview box.
            if (!state.images.isEmpty()) { // Check if package image list is populated
                if (state.images.size() > 1) {
                    btnNextImage.setEnabled(true);
                }
                previewImage.setIcon(state.getImage(0, 330, 330));
            }
            // Install is enabled only when the whole scan succeeded. After an exception it stays
            // disabled as resetUI left it.
            btnInstall.setEnabled(true);
        } catch (Exception e) {
            // fileIndex is still null here if the failure came while reading the header, before
            // the iterator was built.
            JHelper.handleException(e);
            JHelper.releaseFile(fileIndex);
        }
        return;
    }
    
    /**
     * Scans every resource in a package and returns one label from a fixed set: Object, CAS Part,
     * Pattern, Lot, Sim or Unknown. The checks are not exclusive and the loop never breaks, so the
     * last matching resource in index order decides. A package holding an OBJD followed by a lot
     * descriptor reports Lot. Any failure is logged and gives Unknown.
     */
    public String determineType(String path) {
        IndexIterator2 fileIndex = null;
        try {
            File workingFile = new File(path);
            FileDataReader headerReader = new FileDataReader(workingFile);

            // As in loadPackData, the header is read and its reader closed before the iterator
            // opens the same file.
            Header originalHeader = new Header2(); // Initialize empty header
            try {
                originalHeader.read(headerReader); // Read info for header from the original file
            } finally {
                headerReader.close();
            }
            
			String type = "Unknown";
            fileIndex = new IndexIterator2(workingFile); // Read all resources in the original file
            for (ResourceLookupPack fileRlp : fileIndex) { // Retrieve resources out of the file index
                if (fileRlp.getIndexBlock().getTypeShortName().toLowerCase().equals("objd")) {
                    type = "Object";
                }
                // Object detection compares the short type name, while the other four compare long
                // names. Both sides are lowercased so the library's casing does not matter.
                if (fileRlp.getIndexBlock().getTypeLongName().toLowerCase().equals("cas part data xml")) {
                    type = "CAS Part";
                }
                if (fileRlp.getIndexBlock().getTypeLongName().toLowerCase().equals("pattern list")) {
                    type = "Pattern";
                }
                if (fileRlp.getIndexBlock().getTypeLongName().toLowerCase().equals("lot descriptor")) {
                    type = "Lot";
                }
                if (fileRlp.getIndexBlock().getTypeLongName().toLowerCase().equals("sim export (townie data?)")) {
                    type = "Sim";
                }
            }
            fileIndex.releaseFile(); // Free file held open by the IndexIterator (for later use)
            return type;
        } catch (Exception e) {
            JHelper.handleException(e);
            JHelper.releaseFile(fileIndex);
            return "Unknown";
        }
    }
    
    /**
     * Extracts one packed entry as a saved Sim. Entry offsets count from the end of the header and
     * XML, so offsetOfPackBinary is added to them. With an XML length of 1000, offsetOfPackBinary
     * is 1017 and an entry at offset 250 is copied from byte 1267. An entry named Bob.package is
     * written as Bob.sim under SavedSims. Any copy failure is logged and returns false.
     */
    public boolean installSim(int index) {
        PackagedFile p = state.currPack.getPackedFiles().get(index);
        String from = state.workingSims3PackPath;
        String to = state.GAME_SAVE_PATH + "/SavedSims/" + p.getName().replace(".package", ".sim");
        int offset = p.getOffset()+state.offsetOfPackBinary;
        int len = p.getLength();
        
        try {
            JHelper.copyPortion(from, to, offset, len); // Copy a portion of the .sims3pack file to the SavedSims dir
            return true;
        } catch (Exception e) {
            JHelper.handleException(e);
            return false;
        }
    }
    
    /**
     * Same extraction as installSim, but the entry name is kept unchanged and the target is the
     * Library folder under the save path. Callers use it for lot and household entries.
     */
    public boolean installLibraryItem(int index) {
        PackagedFile p = state.currPack.getPackedFiles().get(index);
        String from = state.workingSims3PackPath;
        String to = state.GAME_SAVE_PATH + "/Library/" + p.getName();
        int offset = p.getOffset()+state.offsetOfPackBinary;
        int len = p.getLength();
        
        try {
            JHelper.copyPortion(from, to, offset, len); // Copy a portion of the .sims3pack file to the Library dir
            return true;
        } catch (Exception e) {
            JHelper.handleException(e);
            return false;
        }
    } 
    
    /**
     * Same extraction, but the target is Mods/Packages under the data path rather than the save
     * path. Callers use it for CAS, colour-info, object and pattern entries.
     */
    public boolean installModsPackages(int index) {
        PackagedFile p = state.currPack.getPackedFiles().get(index);
        String from = state.workingSims3PackPath;
        String to = state.GAME_DATA_PATH + "/Mods/Packages/" + p.getName();
        int offset = p.getOffset()+state.offsetOfPackBinary;
        int len = p.getLength();
        
        try {
            JHelper.copyPortion(from, to, offset, len); // Copy a portion of the .sims3pack file to Mods/Packages
            return true;
        } catch (Exception e) {
            JHelper.handleException(e);
            return false;
        }
    }
    
    /**
     * Same extraction, but into a presets folder relative to the working directory rather than a
     * game folder. Callers count a success here as held back, not as installed.
     */
    public boolean installPreset(int index) {
        PackagedFile p = state.currPack.getPackedFiles().get(index);
        String from = state.workingSims3PackPath;
        String to = "presets/" + p.getName();
        int offset = p.getOffset()+state.offsetOfPackBinary;
        int len = p.getLength();
        
        try {
            JHelper.copyPortion(from, to, offset, len); // Copy a portion of the .sims3pack file to the presets dir
            return true;
        } catch (Exception e) {
            JHelper.handleException(e);
            return false;
        }
    }
    
    /**
     * Copies one packed entry to temp.dat and walks its index. For each descriptor resource it
     * reads the resource as plain text, loads the header of the dcdb0.dbc cache under the save
     * path, and writes a package with that header to temp.dbc through an exporter. Any exception
     * is logged and returns -1.
     */
    public int installDCCache(int index) {
        PackagedFile p = state.currPack.getPackedFiles().get(index);
        String from = state.workingSims3PackPath;
        int offset = p.getOffset()+state.offsetOfPackBinary;
        int len = p.getLength();
        int result = -1;
		
		System.out.println("Offset: " + offset);
		System.out.println("Length: " + len);		
		
		try {			
			File f = new File("temp.dat");
			// Any older temp.dat is removed first so the copy starts without an existing file at
			// that path.
			if (f.exists()) {
				f.delete();
			}
			// Offset and length are built the same way as in the install methods, so only this
			// entry's bytes land in the temporary file.
			JHelper.copyPortion(from, "temp.dat", offset, len);// Copy portion of .sims3pack to a temporary file to iterate its index
			System.out.println("Created temporary file!");

			IndexIterator2 pack = new IndexIterator2(new File("temp.dat"));
			Iterator<ResourceLookupPack> it = pack.iterator();
			File originalCacheFile = null;
			// The loop is bounded by pack.size() and advances the iterator by hand, so each index
			// entry is visited exactly once.
			for (int i = 0; i < pack.size(); i++) {
				ResourceLookupPack rlp = it.next();
				IndexBlock ib = rlp.getIndexBlock();
				System.out.println(ib.toString());

				// Only resources typed DBPFType.PACKDESC get past here; every other entry is only
				// printed.
				if (ib.getType() == DBPFType.PACKDESC) { // Descriptor resource
					System.out.println("Descriptor Located!");
					PlainText pt = new PlainText();
					rlp.getResourceAsType(pt);
					System.out.println("Is Compressed?: " + rlp.getIndexBlock().isCompressed());
					System.out.println(pt.getText());

					pt.getText();
					
					// Open the cache file if not opened yet
					if (originalCacheFile == null) {
						System.out.println("Cache file not open, loading...");
						// The cache path is fixed under the save path, and the null check stops it
						// from being rebuilt for later descriptors in the same entry.
						originalCacheFile = new File(state.GAME_SAVE_PATH + "/DCCache/dcdb0.dbc");
					}
					
					// The cache header is read and its reader closed before the exporter is
					// created, so temp.dbc starts from the same header values as the cache.
					FileDataReader headerReader = new FileDataReader(originalCacheFile);
					Header originalHeader = new Header2(); // Initialize empty header
					originalHeader.read(headerReader); // Read info for header from the original file
					headerReader.close();
					
					FileDataWriter fileDataWriter = new FileDataWriter(new File("temp.dbc"));
					PackageExporter2 packWriter = new PackageExporter2(fileDataWriter, originalHeader);
					IndexIterator2 cacheIndex = new IndexIterator2(originalCacheFile);
					Resource cacheIdx = null;
					IndexBlock cacheIdxIB = null;
					cacheIndex.releaseFile();
					DCCache cache = (DCCache) cacheIdx;
					// finish runs before the writer is closed, so the exporter completes its
					// output while the underlying file is still open.
					packWriter.finish();
                    
					fileDataWriter.close();
				}
            }
		} catch (Exception e) {
			System.out.println("ERROR!!!!!!!!11111one");
			JHelper.handleException(e);
			return -1;
		}
        
        return result;
    }
    
    /**
     * This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        mainPanel = new javax.swing.JPanel();
        staPanel = new javax.swing.JPanel();
        status = new javax.swing.JLabel();
        mainLayers = new javax.swing.JLayeredPane();
        contentPanel = new javax.swing.JPanel();
        previewImage = new javax.swing.JLabel();
        btnPreviousImage = new javax.swing.JButton();
        btnNextImage = new javax.swing.JButton();
        btnInstall = new javax.swing.JButton();
        btnManage = new javax.swing.JButton();
        btnUninstall = new javax.swing.JButton();
        infoTabs = new javax.swing.JTabbedPane();
        basicInfoLayers = new javax.swing.JLayeredPane();
        basicInfoPanel = new javax.swing.JPanel();
        lblDescPackType = new javax.swing.JLabel();
        lblDescPackSubtype = new javax.swing.JLabel();
        lblDescRequiredGame = new javax.swing.JLabel();
        lblDescDisplayName = new javax.swing.JLabel();
        lblDescDisplayDescription = new javax.swing.JLabel();
        lblPackType = new javax.swing.JLabel();
        lblPackSubtype = new javax.swing.JLabel();
        lblRequiredGame = new javax.swing.JLabel();
        lblDisplayName = new javax.swing.JLabel();
        displayDescScrollies = new javax.swing.JScrollPane();
        txtDisplayDesc = new javax.swing.JTextArea();
        basicLaunchLinks = new javax.swing.JPanel();
        lblLaunchButts = new javax.swing.JLabel();
        btnOpenSims3Pack = new javax.swing.JButton();
        btnOpenPackage = new javax.swing.JButton();
        basicInfoPanelBG = new javax.swing.JPanel();
        advancedInfoLayers = new javax.swing.JLayeredPane();
        paneDisplayInfo = new javax.swing.JPanel();
        lblAdvDescFileName = new javax.swing.JLabel();
        lblAdvDescContentType = new javax.swing.JLabel();
        lblAdvFileName = new javax.swing.JLabel();
        lblAdvContentType = new javax.swing.JLabel();
        lstPackedFiles = new java.awt.List();
        btnRemoveFromPackList = new javax.swing.JButton();
        backgroundImagePanel = new javax.swing.JPanel();
        menuBar = new javax.swing.JMenuBar();
        javax.swing.JMenu fileMenu = new javax.swing.JMenu();
        openSims3Pack = new javax.swing.JMenuItem();
        openPackage = new javax.swing.JMenuItem();
        mnuBatchInstall = new javax.swing.JMenuItem();
        javax.swing.JMenuItem exitMenuItem = new javax.swing.JMenuItem();

        // Everything in the form uses absolute coordinates on a fixed 800 by 530 panel, which is
        // why additionalInits turns off resizing.
        mainPanel.setMaximumSize(new java.awt.Dimension(800, 530));
        mainPanel.setMinimumSize(new java.awt.Dimension(800, 530));
        mainPanel.setName("mainPanel"); // NOI18N
        mainPanel.setPreferredSize(new java.awt.Dimension(800, 530));
        mainPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        staPanel.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        staPanel.setName("staPanel"); // NOI18N
        staPanel.setPreferredSize(new java.awt.Dimension(100, 20));

        // Texts, icons, colours and fonts are looked up in the application's resource map for this
        // view class, keyed by component name and property.
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(selletec.SelleTecApp.class).getContext().getResourceMap(SelleTecView.class);
        status.setText(resourceMap.getString("status.text")); // NOI18N
        status.setName("status"); // NOI18N

        org.jdesktop.layout.GroupLayout staPanelLayout = new org.jdesktop.layout.GroupLayout(staPanel);
        staPanel.setLayout(staPanelLayout);
        staPanelLayout.setHorizontalGroup(
            staPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(staPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(status, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 776, Short.MAX_VALUE)
                .addContainerGap())
        );
        staPanelLayout.setVerticalGroup(
            staPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(staPanelLayout.createSequentialGroup()
                .add(status)
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The status bar panel sits at y 530, directly under the 530-pixel-high content area, and
        // spans the full 800-pixel width.
        mainPanel.add(staPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 530, 800, 20));

        mainLayers.setName("mainLayers"); // NOI18N

        contentPanel.setName("contentPanel"); // NOI18N
        contentPanel.setOpaque(false);
        contentPanel.setPreferredSize(new java.awt.Dimension(800, 535));
        contentPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        previewImage.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        previewImage.setIcon(resourceMap.getIcon("previewImage.icon")); // NOI18N
        previewImage.setText(resourceMap.getString("previewImage.text")); // NOI18N
        previewImage.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        previewImage.setName("previewImage"); // NOI18N
        // The preview label is a fixed 330 by 330 box, and the loaders ask state for images scaled
        // to that size.
        contentPanel.add(previewImage, new org.netbeans.lib.awtextra.AbsoluteConstraints(16, 122, 330, 330));

        btnPreviousImage.setIcon(resourceMap.getIcon("btnPreviousImage.icon")); // NOI18N
        btnPreviousImage.setText(resourceMap.getString("btnPreviousImage.text")); // NOI18N
        btnPreviousImage.setToolTipText(resourceMap.getString("btnPreviousImage.toolTipText")); // NOI18N
        btnPreviousImage.setContentAreaFilled(false);
        btnPreviousImage.setDisabledIcon(resourceMap.getIcon("btnPreviousImage.disabledIcon")); // NOI18N
        btnPreviousImage.setDisabledSelectedIcon(resourceMap.getIcon("btnPreviousImage.disabledSelectedIcon")); // NOI18N
        // The navigation buttons start disabled. loadPackData and loadPackIntoUI enable Next only
        // when a second image exists.
        btnPreviousImage.setEnabled(false);
        btnPreviousImage.setName("btnPreviousImage"); // NOI18N
        btnPreviousImage.setPressedIcon(resourceMap.getIcon("btnPreviousImage.pressedIcon")); // NOI18N
        btnPreviousImage.setRolloverIcon(resourceMap.getIcon("btnPreviousImage.rolloverIcon")); // NOI18N
        btnPreviousImage.setRolloverSelectedIcon(resourceMap.getIcon("btnPreviousImage.rolloverSelectedIcon")); // NOI18N
        btnPreviousImage.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnPreviousImageActionPerformed(evt);
            }
        });
        contentPanel.add(btnPreviousImage, new org.netbeans.lib.awtextra.AbsoluteConstraints(122, 73, -1, -1));

        btnNextImage.setIcon(resourceMap.getIcon("btnNextImage.icon")); // NOI18N
        btnNextImage.setText(resourceMap.getString("btnNextImage.text")); // NOI18N
        btnNextImage.setToolTipText(resourceMap.getString("btnNextImage.toolTipText")); // NOI18N
        btnNextImage.setContentAreaFilled(false);
        btnNextImage.setDisabledIcon(resourceMap.getIcon("btnNextImage.disabledIcon")); // NOI18N
        btnNextImage.setEnabled(false);
        btnNextImage.setName("btnNextImage"); // NOI18N
        btnNextImage.setPressedIcon(resourceMap.getIcon("btnNextImage.pressedIcon")); // NOI18N
        btnNextImage.setRolloverIcon(resourceMap.getIcon("btnNextImage.rolloverIcon")); // NOI18N
        btnNextImage.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnNextImageActionPerformed(evt);
            }
        });
        contentPanel.add(btnNextImage, new org.netbeans.lib.awtextra.AbsoluteConstraints(169, 73, -1, -1));

        btnInstall.setIcon(resourceMap.getIcon("btnInstall.icon")); // NOI18N
        btnInstall.setText(resourceMap.getString("btnInstall.text")); // NOI18N
        btnInstall.setToolTipText(resourceMap.getString("btnInstall.toolTipText")); // NOI18N
        btnInstall.setContentAreaFilled(false);
        btnInstall.setDisabledIcon(resourceMap.getIcon("btnInstall.disabledIcon")); // NOI18N
        // Install also starts disabled and is enabled only after a file loads successfully.
        btnInstall.setEnabled(false);
        btnInstall.setName("btnInstall"); // NOI18N
        btnInstall.setPressedIcon(resourceMap.getIcon("btnInstall.pressedIcon")); // NOI18N
        btnInstall.setRolloverIcon(resourceMap.getIcon("btnInstall.rolloverIcon")); // NOI18N
        btnInstall.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnInstallActionPerformed(evt);
            }
        });
        contentPanel.add(btnInstall, new org.netbeans.lib.awtextra.AbsoluteConstraints(436, 460, -1, -1));

        btnManage.setIcon(resourceMap.getIcon("btnManage.icon")); // NOI18N
        btnManage.setToolTipText(resourceMap.getString("btnManage.toolTipText")); // NOI18N
        btnManage.setContentAreaFilled(false);
        btnManage.setDisabledIcon(resourceMap.getIcon("btnManage.disabledIcon")); // NOI18N
        btnManage.setName("btnManage"); // NOI18N
        btnManage.setPressedIcon(resourceMap.getIcon("btnManage.pressedIcon")); // NOI18N
        btnManage.setRolloverIcon(resourceMap.getIcon("btnManage.rolloverIcon")); // NOI18N
        btnManage.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnManageActionPerformed(evt);
            }
        });
        contentPanel.add(btnManage, new org.netbeans.lib.awtextra.AbsoluteConstraints(358, 460, -1, -1));

        btnUninstall.setIcon(resourceMap.getIcon("btnUninstall.icon")); // NOI18N
        btnUninstall.setToolTipText(resourceMap.getString("btnUninstall.toolTipText")); // NOI18N
        btnUninstall.setContentAreaFilled(false);
        btnUninstall.setDisabledIcon(resourceMap.getIcon("btnUninstall.disabledIcon")); // NOI18N
        // Uninstall starts disabled. Only loadPackIntoUI, after finding an installed entry, or a
        // completed bundle install turns it on.
        btnUninstall.setEnabled(false);
        btnUninstall.setName("btnUninstall"); // NOI18N
        btnUninstall.setPressedIcon(resourceMap.getIcon("btnUninstall.pressedIcon")); // NOI18N
        btnUninstall.setRolloverIcon(resourceMap.getIcon("btnUninstall.rolloverIcon")); // NOI18N
        btnUninstall.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnUninstallActionPerformed(evt);
            }
        });
        contentPanel.add(btnUninstall, new org.netbeans.lib.awtextra.AbsoluteConstraints(515, 460, -1, -1));

        infoTabs.setName("infoTabs"); // NOI18N

        basicInfoLayers.setName("basicInfoLayers"); // NOI18N

        basicInfoPanel.setBackground(resourceMap.getColor("basicInfoPanel.background")); // NOI18N
        basicInfoPanel.setName("basicInfoPanel"); // NOI18N
        basicInfoPanel.setPreferredSize(new java.awt.Dimension(419, 428));

        lblDescPackType.setText(resourceMap.getString("lblDescPackType.text")); // NOI18N
        lblDescPackType.setName("lblDescPackType"); // NOI18N

        lblDescPackSubtype.setText(resourceMap.getString("lblDescPackSubtype.text")); // NOI18N
        lblDescPackSubtype.setName("lblDescPackSubtype"); // NOI18N

        lblDescRequiredGame.setText(resourceMap.getString("lblDescRequiredGame.text")); // NOI18N
        lblDescRequiredGame.setName("lblDescRequiredGame"); // NOI18N

        lblDescDisplayName.setText(resourceMap.getString("lblDescDisplayName.text")); // NOI18N
        lblDescDisplayName.setName("lblDescDisplayName"); // NOI18N

        lblDescDisplayDescription.setText(resourceMap.getString("lblDescDisplayDescription.text")); // NOI18N
        lblDescDisplayDescription.setName("lblDescDisplayDescription"); // NOI18N

        lblPackType.setText(resourceMap.getString("lblPackType.text")); // NOI18N
        lblPackType.setName("lblPackType"); // NOI18N

        lblPackSubtype.setText(resourceMap.getString("lblPackSubtype.text")); // NOI18N
        lblPackSubtype.setName("lblPackSubtype"); // NOI18N

        lblRequiredGame.setText(resourceMap.getString("lblRequiredGame.text")); // NOI18N
        lblRequiredGame.setName("lblRequiredGame"); // NOI18N

        lblDisplayName.setText(resourceMap.getString("lblDisplayName.text")); // NOI18N
        lblDisplayName.setName("lblDisplayName"); // NOI18N

        displayDescScrollies.setName("displayDescScrollies"); // NOI18N

        txtDisplayDesc.setColumns(20);
        txtDisplayDesc.setEditable(false);
        txtDisplayDesc.setFont(resourceMap.getFont("txtDisplayDesc.font")); // NOI18N
        txtDisplayDesc.setLineWrap(true);
        txtDisplayDesc.setRows(5);
        txtDisplayDesc.setText(resourceMap.getString("txtDisplayDesc.text")); // NOI18N
        txtDisplayDesc.setWrapStyleWord(true);
        // The same 6-pixel margin is set again in resetUI on every load.
        txtDisplayDesc.setMargin(new java.awt.Insets(6, 6, 6, 6));
        txtDisplayDesc.setName("txtDisplayDesc"); // NOI18N
        displayDescScrollies.setViewportView(txtDisplayDesc);

        org.jdesktop.layout.GroupLayout basicInfoPanelLayout = new org.jdesktop.layout.GroupLayout(basicInfoPanel);
        basicInfoPanel.setLayout(basicInfoPanelLayout);
        basicInfoPanelLayout.setHorizontalGroup(
            basicInfoPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(basicInfoPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(basicInfoPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, lblDescDisplayDescription, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, lblDescDisplayName, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, lblDescRequiredGame, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, lblDescPackSubtype, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, lblDescPackType, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 121, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(18, 18, 18)
                .add(basicInfoPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(lblPackSubtype, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 260, Short.MAX_VALUE)
                    .add(lblPackType, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 260, Short.MAX_VALUE)
                    .add(lblRequiredGame, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 260, Short.MAX_VALUE)
                    .add(lblDisplayName, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 260, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, displayDescScrollies, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 260, Short.MAX_VALUE))
                .addContainerGap())
        );
        basicInfoPanelLayout.setVerticalGroup(
            basicInfoPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(basicInfoPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(basicInfoPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(lblDescPackType)
                    .add(lblPackType))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(basicInfoPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(lblDescPackSubtype)
                    .add(lblPackSubtype))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(basicInfoPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(lblDescRequiredGame)
                    .add(lblRequiredGame))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(basicInfoPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(lblDescDisplayName)
                    .add(lblDisplayName))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(basicInfoPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(lblDescDisplayDescription)
                    .add(displayDescScrollies, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 146, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(190, Short.MAX_VALUE))
        );

        // basicInfoPanel, basicLaunchLinks and basicInfoPanelBG are stacked on the same default
        // layer at the same origin. additionalInits and resetUI toggle their visibility to choose
        // what the basic tab shows.
        basicInfoPanel.setBounds(0, 0, 419, 427);
        basicInfoLayers.add(basicInfoPanel, javax.swing.JLayeredPane.DEFAULT_LAYER);

        basicLaunchLinks.setName("basicLaunchLinks"); // NOI18N
        basicLaunchLinks.setOpaque(false);

        lblLaunchButts.setText(resourceMap.getString("lblLaunchButts.text")); // NOI18N
        lblLaunchButts.setName("lblLaunchButts"); // NOI18N

        btnOpenSims3Pack.setText(resourceMap.getString("btnOpenSims3Pack.text")); // NOI18N
        btnOpenSims3Pack.setName("btnOpenSims3Pack"); // NOI18N
        btnOpenSims3Pack.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnOpenSims3PackActionPerformed(evt);
            }
        });

        btnOpenPackage.setText(resourceMap.getString("btnOpenPackage.text")); // NOI18N
        btnOpenPackage.setName("btnOpenPackage"); // NOI18N
        btnOpenPackage.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnOpenPackageActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout basicLaunchLinksLayout = new org.jdesktop.layout.GroupLayout(basicLaunchLinks);
        basicLaunchLinks.setLayout(basicLaunchLinksLayout);
        basicLaunchLinksLayout.setHorizontalGroup(
            basicLaunchLinksLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(basicLaunchLinksLayout.createSequentialGroup()
                .addContainerGap()
                .add(basicLaunchLinksLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(basicLaunchLinksLayout.createSequentialGroup()
                        .add(10, 10, 10)
                        .add(btnOpenSims3Pack)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(btnOpenPackage))
                    .add(lblLaunchButts, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE))
                .addContainerGap())
        );
        basicLaunchLinksLayout.setVerticalGroup(
            basicLaunchLinksLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(basicLaunchLinksLayout.createSequentialGroup()
                .addContainerGap()
                .add(lblLaunchButts)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(basicLaunchLinksLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(btnOpenSims3Pack)
                    .add(btnOpenPackage))
                .addContainerGap(306, Short.MAX_VALUE))
        );

        basicLaunchLinks.setBounds(0, 0, 420, 360);
        basicInfoLayers.add(basicLaunchLinks, javax.swing.JLayeredPane.DEFAULT_LAYER);

        basicInfoPanelBG.setBackground(resourceMap.getColor("basicInfoPanelBG.background")); // NOI18N
        // A 420-pixel top matte border tiled with an image acts as the picture for this otherwise
        // empty panel; resetUI hides it once content loads.
        basicInfoPanelBG.setBorder(javax.swing.BorderFactory.createMatteBorder(420, 0, 0, 0, new javax.swing.ImageIcon(getClass().getResource("/selletec/resources/browse_default.png")))); // NOI18N
        basicInfoPanelBG.setName("basicInfoPanelBG"); // NOI18N

        org.jdesktop.layout.GroupLayout basicInfoPanelBGLayout = new org.jdesktop.layout.GroupLayout(basicInfoPanelBG);
        basicInfoPanelBG.setLayout(basicInfoPanelBGLayout);
        basicInfoPanelBGLayout.setHorizontalGroup(
            basicInfoPanelBGLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 419, Short.MAX_VALUE)
        );
        basicInfoPanelBGLayout.setVerticalGroup(
            basicInfoPanelBGLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 7, Short.MAX_VALUE)
        );

        basicInfoPanelBG.setBounds(0, 0, 419, 427);
        basicInfoLayers.add(basicInfoPanelBG, javax.swing.JLayeredPane.DEFAULT_LAYER);

        infoTabs.addTab(resourceMap.getString("basicInfoLayers.TabConstraints.tabTitle"), basicInfoLayers); // NOI18N

        advancedInfoLayers.setName("advancedInfoLayers"); // NOI18N

        paneDisplayInfo.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("paneDisplayInfo.border.title"))); // NOI18N
        paneDisplayInfo.setName("paneDisplayInfo"); // NOI18N
        paneDisplayInfo.setOpaque(false);

        lblAdvDescFileName.setText(resourceMap.getString("lblAdvDescFileName.text")); // NOI18N
        lblAdvDescFileName.setName("lblAdvDescFileName"); // NOI18N

        lblAdvDescContentType.setText(resourceMap.getString("lblAdvDescContentType.text")); // NOI18N
        lblAdvDescContentType.setName("lblAdvDescContentType"); // NOI18N

        lblAdvFileName.setText(resourceMap.getString("lblAdvFileName.text")); // NOI18N
        lblAdvFileName.setName("lblAdvFileName"); // NOI18N

        lblAdvContentType.setText(resourceMap.getString("lblAdvContentType.text")); // NOI18N
        lblAdvContentType.setName("lblAdvContentType"); // NOI18N

        // lstPackedFiles is an AWT list, not a Swing one. Mouse clicks and key releases both route
        // to handlers that refresh the detail labels.
        lstPackedFiles.setName("lstPackedFiles"); // NOI18N
        lstPackedFiles.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lstPackedFilesMouseClicked(evt);
            }
        });
        lstPackedFiles.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                lstPackedFilesKeyReleased(evt);
            }
        });

        btnRemoveFromPackList.setText(resourceMap.getString("btnRemoveFromPackList.text")); // NOI18N
        btnRemoveFromPackList.setName("btnRemoveFromPackList"); // NOI18N
        btnRemoveFromPackList.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnRemoveFromPackListActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout paneDisplayInfoLayout = new org.jdesktop.layout.GroupLayout(paneDisplayInfo);
        paneDisplayInfo.setLayout(paneDisplayInfoLayout);
        paneDisplayInfoLayout.setHorizontalGroup(
            paneDisplayInfoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(paneDisplayInfoLayout.createSequentialGroup()
                .add(paneDisplayInfoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(paneDisplayInfoLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(paneDisplayInfoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                            .add(org.jdesktop.layout.GroupLayout.LEADING, lblAdvDescContentType, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(org.jdesktop.layout.GroupLayout.LEADING, lblAdvDescFileName, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 85, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(paneDisplayInfoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(lblAdvContentType, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 279, Short.MAX_VALUE)
                            .add(lblAdvFileName, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 279, Short.MAX_VALUE)))
                    .add(org.jdesktop.layout.GroupLayout.LEADING, paneDisplayInfoLayout.createSequentialGroup()
                        .add(10, 10, 10)
                        .add(paneDisplayInfoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                            .add(btnRemoveFromPackList, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 120, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(lstPackedFiles, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 370, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
                .addContainerGap())
        );
        paneDisplayInfoLayout.setVerticalGroup(
            paneDisplayInfoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(paneDisplayInfoLayout.createSequentialGroup()
                .add(lstPackedFiles, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(2, 2, 2)
                .add(btnRemoveFromPackList)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(paneDisplayInfoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(lblAdvDescFileName)
                    .add(lblAdvFileName))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(paneDisplayInfoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(lblAdvDescContentType)
                    .add(lblAdvContentType))
                .addContainerGap(235, Short.MAX_VALUE))
        );

        paneDisplayInfo.setBounds(10, 0, 400, 410);
        advancedInfoLayers.add(paneDisplayInfo, javax.swing.JLayeredPane.DEFAULT_LAYER);

        infoTabs.addTab(resourceMap.getString("advancedInfoLayers.TabConstraints.tabTitle"), advancedInfoLayers); // NOI18N

        contentPanel.add(infoTabs, new org.netbeans.lib.awtextra.AbsoluteConstraints(360, 10, 425, 448));

        contentPanel.setBounds(0, 0, 800, 530);
        mainLayers.add(contentPanel, javax.swing.JLayeredPane.DEFAULT_LAYER);

        // A tiled image border fills the 800 by 530 area behind contentPanel. Both panels share
        // the default layer, and contentPanel is transparent so the background shows through.
        backgroundImagePanel.setBorder(javax.swing.BorderFactory.createMatteBorder(250, 400, 250, 400, new javax.swing.ImageIcon(getClass().getResource("/selletec/resources/mainbackground.png")))); // NOI18N
        backgroundImagePanel.setName("backgroundImagePanel"); // NOI18N

        org.jdesktop.layout.GroupLayout backgroundImagePanelLayout = new org.jdesktop.layout.GroupLayout(backgroundImagePanel);
        backgroundImagePanel.setLayout(backgroundImagePanelLayout);
        backgroundImagePanelLayout.setHorizontalGroup(
            backgroundImagePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 0, Short.MAX_VALUE)
        );
        backgroundImagePanelLayout.setVerticalGroup(
            backgroundImagePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 30, Short.MAX_VALUE)
        );

        backgroundImagePanel.setBounds(0, 0, 800, 530);
        mainLayers.add(backgroundImagePanel, javax.swing.JLayeredPane.DEFAULT_LAYER);

        mainPanel.add(mainLayers, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 800, 530));

        menuBar.setBackground(resourceMap.getColor("menuBar.background")); // NOI18N
        menuBar.setBorder(null);
        menuBar.setName("menuBar"); // NOI18N

        fileMenu.setBackground(resourceMap.getColor("fileMenu.background")); // NOI18N
        fileMenu.setForeground(resourceMap.getColor("fileMenu.foreground")); // NOI18N
        fileMenu.setText(resourceMap.getString("fileMenu.text")); // NOI18N
        fileMenu.setName("fileMenu"); // NOI18N

        // Ctrl+O opens a bundle, Ctrl+Shift+O opens a package and Ctrl+B starts a batch install.
        openSims3Pack.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_O, java.awt.event.InputEvent.CTRL_MASK));
        openSims3Pack.setText(resourceMap.getString("openSims3Pack.text")); // NOI18N
        openSims3Pack.setName("openSims3Pack"); // NOI18N
        openSims3Pack.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                openSims3PackActionPerformed(evt);
            }
        });
        fileMenu.add(openSims3Pack);

        openPackage.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_O, java.awt.event.InputEvent.SHIFT_MASK|java.awt.event.InputEvent.CTRL_MASK));
        openPackage.setText(resourceMap.getString("openPackage.text")); // NOI18N
        openPackage.setName("openPackage"); // NOI18N
        openPackage.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                openPackageActionPerformed(evt);
            }
        });
        fileMenu.add(openPackage);

        mnuBatchInstall.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_B, java.awt.event.InputEvent.CTRL_MASK));
        mnuBatchInstall.setText(resourceMap.getString("mnuBatchInstall.text")); // NOI18N
        mnuBatchInstall.setName("mnuBatchInstall"); // NOI18N
        mnuBatchInstall.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuBatchInstallActionPerformed(evt);
            }
        });
        fileMenu.add(mnuBatchInstall);

        // The exit item is bound to the framework's quit action from this view's action map rather
        // than to a local handler.
        javax.swing.ActionMap actionMap = org.jdesktop.application.Application.getInstance(selletec.SelleTecApp.class).getContext().getActionMap(SelleTecView.class, this);
        exitMenuItem.setAction(actionMap.get("quit")); // NOI18N
        exitMenuItem.setName("exitMenuItem"); // NOI18N
        fileMenu.add(exitMenuItem);

        menuBar.add(fileMenu);

        // The framework owns the frame, so the panel, menu bar and status bar are handed to the
        // FrameView rather than added to a window directly.
        setComponent(mainPanel);
        setMenuBar(menuBar);
        setStatusBar(staPanel);
    }// </editor-fold>                        

    /**
     * packageMode is cleared before the browser opens so the chosen file is handled as a bundle.
     * The browser receives the shared state and the .sims3pack filter.
     */
    private void openSims3PackActionPerformed(java.awt.event.ActionEvent evt) {                                              
        state.packageMode = false;
        FileBrowser f = new FileBrowser(state, ".sims3pack");
        f.setVisible(true);
    }                                             

    /**
     * Shows the next image and enables Previous. Next is disabled when currSelectedImage, checked
     * after getImage has run, equals images.size() - 1. With three images, arriving at index 2
     * disables Next.
     */
    private void btnNextImageActionPerformed(java.awt.event.ActionEvent evt) {                                             
        previewImage.setIcon(state.getImage(state.currSelectedImage+1, 330, 330));
        btnPreviousImage.setEnabled(true);
        if (state.currSelectedImage == state.images.size()-1) {
            btnNextImage.setEnabled(false);
        }
        return;
    }                                            

    /**
     * Mirror of the Next handler: shows the previous image, enables Next, and disables Previous
     * once currSelectedImage, checked after getImage, is 0.
     */
    private void btnPreviousImageActionPerformed(java.awt.event.ActionEvent evt) {                                                 
        previewImage.setIcon(state.getImage(state.currSelectedImage-1, 330, 330));
        btnNextImage.setEnabled(true);
        if (state.currSelectedImage == 0) {
            btnPreviousImage.setEnabled(false);
        }
        return;
    }                                                

    /**
     * Creates the manager with the shared state and then asks state to start its loading. The
     * manager is not kept in a field of this view.
     */
    private void btnManageActionPerformed(java.awt.event.ActionEvent evt) {                                          
        new SelleTecManager(state);
        state.fireManagerLoader();
    }                                         

    /**
     * Runs one of two install paths. Bundle mode walks every packed entry and dispatches on its
     * content type into three totals. Presets count as held back, and entries typed unknown are
     * left out of every total. Package mode copies the single loaded file to a folder chosen from
     * the type label that loadPackData set.
     */
    private void btnInstallActionPerformed(java.awt.event.ActionEvent evt) {                                           
        if (!state.packageMode) { // Package mode off, so handle installation of a Sims3Pack
            state.DCCacheLoaded = false;
            int success = 0;
            int passed = 0;
            int failed = 0;
            // Walks entries by index because each install method takes an index into
            // getPackedFiles, the same order the list on the advanced tab shows.
            for (int i = 0; i < state.currPack.getPackedFiles().size(); i++) {
                String type = state.currPack.getPackedFiles().get(i).getContentType();
                if (type.equals("sim")) { // Install Sim to save directory
                    if (installSim(i)) {
                        success++;
                    } else {
                        failed++;
                    }
                } else if (type.equals("lot") || type.equals("household")) { // Install Lot/household to library directory
                    if (installLibraryItem(i)) {
                        success++;
                    } else {
                        failed++;
                    }
                } else if (type.equals("cascolorinfo") || type.toLowerCase().equals("caspart") || type.equals("object") || type.equals("pattern")) { // Install CAS part to Mods/Packages
                    if (installModsPackages(i)) {
                        success++;
                    } else {
                        failed++;
                    }
                } else if (type.equals("preset")) { // Install preset file to the presets folder
                    if (installPreset(i)) {
                        passed++;
                    } else {
                        failed++;
                    }
                } else if (!type.equals("unknown")) { // Unknown files are skipped
                    failed++;
                }
            }
            status.setText("Done! " + success + " files successfully installed, " + passed + " files held back, " + failed + " files failed.");
            btnInstall.setEnabled(false);
            // After a bundle install, Install is disabled and Uninstall enabled so the same run
            // cannot simply be repeated.
            btnUninstall.setEnabled(true);
        } else { // Else is packagemode on, so copy the package to its required location
        	// The label is lowercased, so the Object and CAS Part labels from determineType match
        	// object and cas part here.
        	String type = lblPackType.getText().toLowerCase();
        	String dest = "";
        	if (type.equals("sim")) { // Install Sim
        		dest = state.GAME_SAVE_PATH + "/SavedSims/" + state.workingPackageName.replace(".package", ".sim");
        	} else if (type.equals("lot") || type.equals("household")) { // Install Library
        		dest = state.GAME_SAVE_PATH + "/Library/" + state.workingPackageName;
        	} else if (type.equals("cas part") || type.equals("object") || type.equals("pattern")) { // Install CAS item
        		dest = state.GAME_DATA_PATH + "/Mods/Packages/" + state.workingPackageName;
        	} else if (type.equals("preset")) { // Install Preset
        		dest = "presets/" + state.workingPackageName;
        	} else { // Unknown type, so copy to mods folder
        		// Anything unmatched, including the Unknown label, is placed in Mods/Packages.
        		dest = state.GAME_DATA_PATH + "/Mods/Packages/" + state.workingPackageName;
        	}
        	
        	try {
				JHelper.copyFile(state.workingPackagePath, dest); // Attempt to copy the package to necessary dest
				// The source package is marked for deletion at JVM exit only after the copy
				// returned normally. When the copy throws, the source is kept.
				new File(state.workingPackagePath).deleteOnExit(); // Schedule source file to be deleted on exit
				status.setText("Success! File copied to " + dest);
			} catch (IOException ex) {
				JHelper.handleException(ex);
				status.setText("An error occurred... Check the logs folder.");
			}
        	// Both buttons end disabled in package mode, so a package cannot be uninstalled from
        	// this view after installing.
        	btnInstall.setEnabled(false);
            btnUninstall.setEnabled(false);
        }
    }                                          

    /**
     * Deletes the files that the bundle's entries would have been installed to, rebuilding each
     * destination with the same type rules as the install methods. Entries of other types fall
     * back to the bare entry name relative to the working directory. A missing file counts as not
     * found unless its path contains .png.
     */
    private void btnUninstallActionPerformed(java.awt.event.ActionEvent evt) {                                             
        int success = 0;
        int notFound = 0;
        int failed = 0;
        for (int i = 0; i < state.currPack.getPackedFiles().size(); i++) {
            PackagedFile p = state.currPack.getPackedFiles().get(i);
            String type = p.getContentType();
            String dest = "";
            if (type.equals("sim")) {
                dest = state.GAME_SAVE_PATH + "/SavedSims/" + p.getName().replace(".package", ".sim");
            } else if (type.equals("lot") || type.equals("household")) {
                dest = state.GAME_SAVE_PATH + "/Library/" + p.getName();
            } else if (type.equals("cascolorinfo") || type.toLowerCase().equals("caspart") || type.equals("object") || type.equals("pattern")) {
                dest = state.GAME_DATA_PATH + "/Mods/Packages/" + p.getName();
            } else if (type.equals("preset")) {
                dest = "presets/" + p.getName();
            } else {
                // The fallback path is just the entry name, resolved against the working
                // directory.
                dest = p.getName();
            }
            File f = new File(dest);
            System.out.println(type + " - " + dest);
            if (f.exists()) {
                if (f.delete()) {
                    success++;
                } else {
                    failed++;
                }
            } else {
                if (!dest.contains(".png")) {
                    notFound++;
                }
            }
        }
        // The buttons flip back so the bundle can be installed again.
        btnInstall.setEnabled(true);
        btnUninstall.setEnabled(false);
        status.setText("Done! " + success + " files uninstalled, " + failed + " files failed to delete, " + notFound + " files not found.");
    }                                            

    /**
     * Same action as the Open Package button: package mode is set before the browser opens so the
     * chosen file goes through loadPackage.
     */
    private void openPackageActionPerformed(java.awt.event.ActionEvent evt) {                                            
        state.packageMode = true;
        FileBrowser f = new FileBrowser(state, ".package");
        f.setVisible(true);
    }                                           

    /**
     * Opens a folder browser in its batch-install mode with the shared state.
     */
    private void mnuBatchInstallActionPerformed(java.awt.event.ActionEvent evt) {                                             
        FolderBrowser f = new FolderBrowser(FolderBrowser.VIEWER_BATCH_INSTALL, state);
        f.setVisible(true);
    }                                            

    /**
     * Removes the selected entry from currPack and from the visible list at the same index, which
     * keeps list positions and packed-file indices aligned. A removed entry is then skipped by
     * install, uninstall and isInstalled, which all walk getPackedFiles. With no selection nothing
     * happens.
     */
    private void btnRemoveFromPackListActionPerformed(java.awt.event.ActionEvent evt) {                                                      
        if (lstPackedFiles.getSelectedIndex() != -1) {
            state.currPack.getPackedFiles().remove(lstPackedFiles.getSelectedIndex());
            lstPackedFiles.remove(lstPackedFiles.getSelectedIndex());
        }
        return;
    }                                                     

    /**
     * Keyboard movement changes the selection without a click, so the detail labels are refreshed
     * on key release too. The list index maps straight into getPackedFiles because both hold
     * entries in the same order.
     */
    private void lstPackedFilesKeyReleased(java.awt.event.KeyEvent evt) {                                           
        if (lstPackedFiles.getSelectedIndex() > -1) {
            int sel = lstPackedFiles.getSelectedIndex();
            PackagedFile p = state.currPack.getPackedFiles().get(sel);
            lblAdvFileName.setText(p.getName());
            lblAdvContentType.setText(p.getContentType());
        }
        return;
    }                                          

    private void lstPackedFilesMouseClicked(java.awt.event.MouseEvent evt) {                                            
        if (lstPackedFiles.getSelectedIndex() > -1) {
            int sel = lstPackedFiles.getSelectedIndex();
            PackagedFile p = state.currPack.getPackedFiles().get(sel);
            lblAdvFileName.setText(p.getName());
            lblAdvContentType.setText(p.getContentType());
        }
        return;
    }                                           

    /**
     * Launch-link twin of the Open Package menu item, with identical behaviour.
     */
    private void btnOpenPackageActionPerformed(java.awt.event.ActionEvent evt) {                                               
        state.packageMode = true;
        FileBrowser f = new FileBrowser(state, ".package");
        f.setVisible(true);
    }                                              

    /**
     * Launch-link twin of the Open Sims3Pack menu item, with identical behaviour.
     */
    private void btnOpenSims3PackActionPerformed(java.awt.event.ActionEvent evt) {                                                 
        state.packageMode = false;
        FileBrowser f = new FileBrowser(state, ".sims3pack");
        f.setVisible(true);
    }                                                

    /**
     * Puts a fixed prefix in front of the given text and sets the result as the main frame's
     * title.
     */
    private void setTitle(String t) {
        SelleTecApp.getApplication().getMainFrame().setTitle("Merlin - " + t);
    }
    
    /**
     * Splits a bundle into its header and XML parts. A 17-byte header is read first, and
     * JHelper.getInt(13, 4, header, true) gives the XML length. offsetOfPackBinary is that length
     * plus 17, the point where packed file data begins. For a length of 1000, the XML is 1000
     * bytes starting at offset 17 and packed data starts at 1017. Zero bytes are stripped from the
     * XML before both parts go into state.
     */
    private void chopFile(String file) {
        byte[] header = JHelper.getBytes(17, 0, file); // Read the 17 byte file header
        state.offsetOfPackBinary = JHelper.getInt(13, 4, header, true) + 17; // Read the metadata length to find where the packed data starts
        byte[] xml = JHelper.getBytes(state.offsetOfPackBinary - 17, 17, file); // Read the metadata segment
        
        // Remove zero bytes from the metadata
        xml = JHelper.cleanBytes((byte) 0, xml);
        
        // The header bytes and the cleaned XML are stored on state, where parsePackXML reads them.
        state.setCurrPackHeader(header);
        state.setCurrPackXML(xml);
    }

    /**
     * Converts the cleaned XML bytes into a UTF string, parses it, and replaces currPack with the
     * resulting bundle model. chopFile must have run first.
     */
    private void parsePackXML() {
        ParseXMLFile helper = new ParseXMLFile(); // Parse package manifest from the pack XML
        helper.parseString(JHelper.bytesToUTFString(state.getCurrPackXML()));
        state.currPack = helper.getSims3Pack();
    }
    
    /**
     * Builds the preview list from the bundle's entries. Entries whose names contain .png are read
     * straight from the bundle as image bytes. Every other entry is copied to temp.dat, opened as
     * a package, and its PNG resources added, up to 100 images in that branch. An entry that fails
     * to parse is logged and skipped, and the loop moves on to the next one.
     */
    private void loadPackImages() {
        state.images.clear(); // Reset image list to empty
        for (int i = 0; i < state.currPack.getPackedFiles().size(); i++) { // Iter through each PackagedFile item in the Pack object
            PackagedFile p = state.currPack.getPackedFiles().get(i);
            if (p.getName().contains(".png")) { // Detect thumbnail by name
                // The absolute position is offsetOfPackBinary plus the entry's relative offset,
                // the same as in the install methods.
                byte[] imageBytes = JHelper.getBytes(p.getLength(), state.offsetOfPackBinary+p.getOffset(), state.workingSims3PackPath);
                state.images.add(new ImageIcon(imageBytes)); // Load image
            } else { // Must be a DCC / package resource to be parsed
                IndexIterator2 fileIndex = null;
            	try {
	            	// The same temp.dat path is used for every non-image entry. Releasing the
	            	// iterator after the scan frees the file before the next entry is copied
	            	// there.
	            	JHelper.copyPortion(state.workingSims3PackPath, "temp.dat", state.offsetOfPackBinary+p.getOffset(), p.getLength());
	            	File workingFile = new File("temp.dat");
	                FileDataReader headerReader = new FileDataReader(workingFile);
	
	                Header originalHeader = new Header2(); // Initialize empty header
	                try {
	                    originalHeader.read(headerReader); // Read info for header from the original file
	                } finally {
	                    headerReader.close();
	                }
	                
	                fileIndex = new IndexIterator2(workingFile); // Read all resources in the original file
	
	                Png fileImgs = null;
	                for (ResourceLookupPack fileRlp : fileIndex) { // Retrieve resources out of the file index
	                    // The size check counts images from both branches. Once 100 are held,
	                    // later PNG resources inside packages are skipped, but direct .png entries
	                    // are still added.
	                    if (fileRlp.getIndexBlock().getTypeShortName().toLowerCase().equals("png") && state.images.size() < 100) { // Is it a thumbnail?					
	                        fileImgs = (Png) fileRlp.getResource(); // Yes, grab image
	                        state.images.add(new ImageIcon(fileImgs.getImage())); // Copy image
	                    }
	                }
	                fileIndex.releaseFile(); // Free the temporary file for the next packed file
	            } catch (Exception e) {
                    JHelper.handleException(e);
                    JHelper.releaseFile(fileIndex);
                }
            }
        }
    }

    /**
     * Prepares the view for newly loaded content. Every action button is disabled for the caller
     * to re-enable, the info panel is shown in place of the launch links and background, and the
     * preview goes back to the prompt icon. The loaders call it before filling fields so no button
     * stays enabled from the previous file.
     */
    private void resetUI() {
        // First, disable all UI controls
        btnInstall.setEnabled(false);
        btnUninstall.setEnabled(false);
        btnPreviousImage.setEnabled(false);
        btnNextImage.setEnabled(false);
        
        // Then, show info panel and hide background image + launch links
        basicInfoPanel.setVisible(true);
        // Both the launch links and the background panel must be hidden, because they share the
        // info panel's layer and position.
        basicLaunchLinks.setVisible(false);
        basicInfoPanelBG.setVisible(false);
        
        // Set Display Desc margin
        txtDisplayDesc.setMargin(new Insets(6, 6, 6, 6));
        
        // Finally, reset image to prompt
        ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(selletec.SelleTecApp.class).getContext().getResourceMap(SelleTecManager.class);
        // The prompt icon comes from SelleTecManager's resource map under previewImage.icon, not
        // from this view's map.
        previewImage.setIcon(resourceMap.getIcon("previewImage.icon")); // NOI18N
    }
    
    /**
     * Installs every .sims3pack and then every .package found under the path. Successes, held-back
     * presets and failures are totalled across both kinds and shown in one summary dialog. Bundles
     * use the same per-entry dispatch as the install button, and packages use the same
     * type-to-folder rules as package mode. The last file processed stays in state afterwards.
     */
    public void fireBatchInstall(String path) {
        int result = JOptionPane.showConfirmDialog(null, "Search subfolders as well?", "Confirm Settings", JOptionPane.YES_NO_OPTION);
        boolean recursive = false;
        // The dialog offers Yes and No. In Swing YES_OPTION and OK_OPTION are both 0, so answering
        // Yes turns on the subfolder search.
        if (result == JOptionPane.OK_OPTION) {
            recursive = true;
        }
        String[] fileList = JHelper.getFileListFromDir(path, ".sims3pack", recursive);
        int success = 0;
        int passed = 0;
        int failed = 0;
        // First do Sims3Packs
        for  (int j = 0; j < fileList.length; j++) {
            System.out.println(path + "/" + fileList[j]);
            // Each bundle is chopped and parsed in turn, which replaces offsetOfPackBinary and
            // currPack for the install methods. loadPackImages is not called, so no previews are
            // built during a batch.
            state.workingSims3PackPath = path + "/" + fileList[j];
            chopFile(state.workingSims3PackPath);
            parsePackXML();
            for (int i = 0; i < state.currPack.getPackedFiles().size(); i++) {
                String type = state.currPack.getPackedFiles().get(i).getContentType();
                if (type.equals("sim")) { // Install Sim to save directory
                    if (installSim(i)) {
                        success++;
                    } else {
                        failed++;
                    }
                } else if (type.equals("lot") || type.equals("household")) { // Install Lot/household to library directory
                    if (installLibraryItem(i)) {
                        success++;
                    } else {
                        failed++;
                    }
                } else if (type.equals("cascolorinfo") || type.toLowerCase().equals("caspart") || type.equals("object") || type.equals("pattern")) { // Install CAS part to Mods/Packages
                    if (installModsPackages(i)) {
                        success++;
                    } else {
                        failed++;
                    }
                } else if (type.equals("preset")) { // Install preset file to the presets folder
                    if (installPreset(i)) {
                        passed++;
                    } else {
                        failed++;
                    }
                } else if (!type.equals("unknown")) { // Unknown files are skipped
                    failed++;
                }
            }
        }
        // The list is fetched again with the .package filter and the same recursive flag, so both
        // passes cover the same folders.
        fileList = JHelper.getFileListFromDir(path, ".package", recursive);
        // Then do .packages
        for  (int k = 0; k < fileList.length; k++) {
            // packageMode is left true after the batch, so state reflects the last package
            // handled.
            state.packageMode = true;
            state.workingPackagePath = path + "/" + fileList[k];
            // The path was just joined with a forward slash, so the last element after splitting
            // on / is the file name; for folder/chair.package that is chair.package.
            String[] temp = state.workingPackagePath.split("/");
            state.workingPackageName = temp[temp.length-1];
            // determineType's label is lowercased so it matches the same comparisons as the
            // package-mode install button.
            String type = determineType(state.workingPackagePath).toLowerCase();
            System.out.println(state.workingPackageName + " File type is: " + type);
            String dest = "";
            if (type.equals("sim")) { // Install Sim
                    dest = state.GAME_SAVE_PATH + "/SavedSims/" + state.workingPackageName.replace(".package", ".sim");
            } else if (type.equals("lot") || type.equals("household")) { // Install Library
                    dest = state.GAME_SAVE_PATH + "/Library/" + state.workingPackageName;
            } else if (type.equals("cas part") || type.equals("object") || type.equals("pattern")) { // Install CAS item
                    dest = state.GAME_DATA_PATH + "/Mods/Packages/" + state.workingPackageName;
            } else if (type.equals("preset")) { // Install Preset
                    dest = "presets/" + state.workingPackageName;
            } else { // Unknown type, so copy to mods folder
                    dest = state.GAME_DATA_PATH + "/Mods/Packages/" + state.workingPackageName;
            }

            try {
                    // Unlike the button path, the source file is not marked for deletion here, and
                    // each successful copy counts toward the shared total.
                    JHelper.copyFile(state.workingPackagePath, dest); // Attempt to copy the package to necessary dest
                    success++;
            } catch (IOException ex) {
                    JHelper.handleException(ex);
                    failed++;
            }
        }
        // resetUI runs after all copies, so the window shows the info panel with every action
        // button disabled rather than the last file's data.
        resetUI();
        JOptionPane.showMessageDialog(null, "Done! " + success + " files installed, " + passed + " files skipped, " + failed + " files failed.");
    }
    
    /**
     * Fills the basic tab from currPack, translating the subtype and required-version codes
     * through Translator. Image navigation is set up from the images loadPackImages already
     * collected. Every packed file name is listed in entry order so list indices match
     * getPackedFiles. Only one of Install or Uninstall is enabled, depending on whether
     * isInstalled finds any entry already on disk.
     */
    private void loadPackIntoUI() {
        // Set most majority of basic info
        lblPackType.setText(state.currPack.getType());
        // Translator receives the type together with the subtype code, so it can turn the code
        // into a readable name within that type.
        lblPackSubtype.setText(Translator.translateSubtype(state.currPack.getType(), state.currPack.getSubtype()));
        lblRequiredGame.setText(Translator.translateRequiredVersion(state.currPack.getMinReqVersion()));
        lblDisplayName.setText(state.currPack.getDisplayName());
        txtDisplayDesc.setText(state.currPack.getDescription());
        
        // Set up image navigation
        if (!state.images.isEmpty()) { // Check if package image list is populated
            if (state.images.size() > 1) {
                btnNextImage.setEnabled(true);
            }
            // The first image is shown scaled to the 330 by 330 preview box; Previous stays
            // disabled from resetUI.
            previewImage.setIcon(state.getImage(0, 330, 330));
        }
        
        // Set up packedfile list
        lstPackedFiles.removeAll();
        // Entries are added in getPackedFiles order, which the selection handlers and the remove
        // button rely on to map list indices back to entries.
        for (int i = 0; i < state.currPack.getPackedFiles().size(); i++) {
            lstPackedFiles.add(state.currPack.getPackedFiles().get(i).getName());
        }
        
        if (isInstalled()) {
            btnUninstall.setEnabled(true);
        } else {
            btnInstall.setEnabled(true);
        }
        // Revalidates the layered pane so the layout is recomputed after the panel and content
        // changes.
        mainLayers.revalidate();
    }
    
    // Helper function for loadPackIntoUI... determines if file install is present
    private boolean isInstalled() {
        for (int i = 0; i < state.currPack.getPackedFiles().size(); i++) {
            PackagedFile p = state.currPack.getPackedFiles().get(i);
            String type = p.getContentType();
            String dest = "";
            if (type.equals("sim")) {
                dest = state.GAME_SAVE_PATH + "/SavedSims/" + p.getName().replace(".package", ".sim");
            } else if (type.equals("lot") || type.equals("household")) {
                dest = state.GAME_SAVE_PATH + "/Library/" + p.getName();
            } else if (type.equals("cascolorinfo") || type.toLowerCase().equals("caspart") || type.equals("object") || type.equals("pattern")) {
                dest = state.GAME_DATA_PATH + "/Mods/Packages/" + p.getName();
            } else if (type.equals("preset")) {
                dest = "presets/" + p.getName();
            }
            File f = new File(dest);
            if (f.exists()) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Created lazily by showAboutBox on first use and reused afterwards.
     */
    private javax.swing.JDialog aboutBox;
    private javax.swing.JLayeredPane advancedInfoLayers;
    private javax.swing.JPanel backgroundImagePanel;
    private javax.swing.JLayeredPane basicInfoLayers;
    private javax.swing.JPanel basicInfoPanel;
    private javax.swing.JPanel basicInfoPanelBG;
    private javax.swing.JPanel basicLaunchLinks;
    private javax.swing.JButton btnInstall;
    private javax.swing.JButton btnManage;
    private javax.swing.JButton btnNextImage;
    private javax.swing.JButton btnOpenPackage;
    private javax.swing.JButton btnOpenSims3Pack;
    private javax.swing.JButton btnPreviousImage;
    private javax.swing.JButton btnRemoveFromPackList;
    private javax.swing.JButton btnUninstall;
    private javax.swing.JPanel contentPanel;
    private javax.swing.JScrollPane displayDescScrollies;
    private javax.swing.JTabbedPane infoTabs;
    private javax.swing.JLabel lblAdvContentType;
    private javax.swing.JLabel lblAdvDescContentType;
    private javax.swing.JLabel lblAdvDescFileName;
    private javax.swing.JLabel lblAdvFileName;
    private javax.swing.JLabel lblDescDisplayDescription;
    private javax.swing.JLabel lblDescDisplayName;
    private javax.swing.JLabel lblDescPackSubtype;
    private javax.swing.JLabel lblDescPackType;
    private javax.swing.JLabel lblDescRequiredGame;
    private javax.swing.JLabel lblDisplayName;
    private javax.swing.JLabel lblLaunchButts;
    private javax.swing.JLabel lblPackSubtype;
    private javax.swing.JLabel lblPackType;
    private javax.swing.JLabel lblRequiredGame;
    private java.awt.List lstPackedFiles;
    private javax.swing.JLayeredPane mainLayers;
    private javax.swing.JPanel mainPanel;
    private javax.swing.JMenuBar menuBar;
    private javax.swing.JMenuItem mnuBatchInstall;
    private javax.swing.JMenuItem openPackage;
    private javax.swing.JMenuItem openSims3Pack;
    private javax.swing.JPanel paneDisplayInfo;
    private javax.swing.JLabel previewImage;
    private javax.swing.JPanel staPanel;
    private javax.swing.JLabel status;
    private javax.swing.JTextArea txtDisplayDesc;
    // End of variables declaration   
    
    private State state;
}
