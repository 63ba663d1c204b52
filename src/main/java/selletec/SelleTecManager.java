/*
 * Builds and drives a fixed-size Swing window for browsing a folder tree of .package files,
 * showing each selected file's name, description, type and embedded PNG previews, and moving,
 * renaming or sending files to a recycle folder. The frame shares a State object that holds the
 * working directory, the root PackageNode of the tree, the preview image list and the current
 * image index, and it writes its own reference into that object. A tree selection runs resetUI,
 * then loadPackData and populateUI for a file, or only populateUI for a folder, and enables the
 * matching buttons. Each edit changes the PackageNode tree in State, moves files through JHelper,
 * installs a new tree model built from that root and reselects a nearby node, which re-enters the
 * selection handler. fireLoadedFolder sets the working directory and root node that every later
 * selection relies on.
 */
package selletec;

import com.lepidllama.packageeditor.dbpf.Header;
import com.lepidllama.packageeditor.dbpf.ResourceLookupPack;
import com.lepidllama.packageeditor.dbpf2.Header2;
import com.lepidllama.packageeditor.dbpf2.IndexIterator2;
import com.lepidllama.packageeditor.fileio.FileDataReader;
import com.lepidllama.packageeditor.resources.PlainText;
import com.lepidllama.packageeditor.resources.Png;
import com.lepidllama.packageeditor.resources.Stbl;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Arrays;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;
import org.jdesktop.layout.GroupLayout;
import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

import selletec.Sims3.JHelper;

public class SelleTecManager extends JFrame {

    /**
     * Shared with other code; read and written by nearly every handler here for the tree root, the
     * working directory and the preview images.
     */
    private State state;

    public SelleTecManager(State state) {
        this.state = state;
        // Stores a back-reference so that code holding the same State can reach this frame.
        this.state.manager = this;
        // Must run before resetUI, which touches buttons, text fields and the image list that
        // initComponents creates.
        initComponents();
        resetUI();
        // These controls are built and laid out but kept hidden; resetUI still changes
        // btnMassRename's enabled flag while it is invisible.
        cmbSubTypeFilter.setVisible(false);
        lblSubtype.setVisible(false);
        btnDeleteFolder.setVisible(false);
        btnEditFolder.setVisible(false);
        btnPackMode.setVisible(false);
        btnPackageMode.setVisible(false);
        btnMassRename.setVisible(false);
    }

    /**
     * Creates every component and places it with absolute pixel positions on mainLayer. mainLayer
     * and the tiled background panel mainBG share one layer of a JLayeredPane at the same 786 by
     * 511 bounds. Text, icons, colours and fonts come from the application's resource map under
     * keys named after each component.
     */
    private void initComponents() {
        mainLayers = new JLayeredPane();
        mainLayer = new JPanel();
        cmbTypeFilter = new JComboBox();
        cmbSubTypeFilter = new JComboBox();
        btnApplyFilters = new JButton();
        previewImage = new JLabel();
        btnPackageMode = new JToggleButton();
        btnPreviousImage = new JButton();
        btnNextImage = new JButton();
        btnPreviewMode = new JToggleButton();
        btnRecursive = new JToggleButton();
        btnPackMode = new JToggleButton();
        folderOptionsPanel = new JPanel();
        btnDeleteFolder = new JButton();
        btnEditFolder = new JButton();
        btnAddFolder = new JButton();
        lblFileBrowser = new JLabel();
        lblDescSubtype = new JLabel();
        lblDescDescription = new JLabel();
        lblDescName = new JLabel();
        lblDescFullPath = new JLabel();
        lblDescType = new JLabel();
        lblSubtype = new JLabel();
        lblType = new JLabel();
        btnMassMove = new JButton();
        txtItemName = new JTextField();
        txtDescScrollies = new JScrollPane();
        txtItemDesc = new JTextArea();
        btnRenameFile = new JButton();
        txtItemPath = new JTextField();
        btnMoveFile = new JButton();
        btnDeleteFile = new JButton();
        btnMassDelete = new JButton();
        btnMassRename = new JButton();
        jScrollPane1 = new JScrollPane();
        fileTree = new JTree();
        mainBG = new JPanel();

        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        ResourceMap resourceMap = Application.getInstance(SelleTecApp.class).getContext().getResourceMap(SelleTecManager.class);
        setTitle(resourceMap.getString("Form.title")); 
        // The window is not resizable because every child is placed at fixed coordinates sized for
        // this minimum.
        setMinimumSize(new Dimension(786, 511));
        setName("Form"); 
        setResizable(false);

        mainLayers.setName("mainLayers"); 

        mainLayer.setMinimumSize(new Dimension(786, 511));
        mainLayer.setName("mainLayer"); 
        mainLayer.setOpaque(false);
        mainLayer.setLayout(new AbsoluteLayout());

        // These display strings are what btnApplyFiltersActionPerformed passes to the root node's
        // filter; "Any Packages" is matched exactly to mean no filter.
        cmbTypeFilter.setModel(new DefaultComboBoxModel(new String[] { "Any Packages", "Object", "Pattern", "CAS Part", "Lot", "Sim", "Unknown" }));
        cmbTypeFilter.setName("cmbTypeFilter"); 
        mainLayer.add(cmbTypeFilter, new AbsoluteConstraints(15, 110, 234, -1));

        cmbSubTypeFilter.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbSubTypeFilter.setName("cmbSubTypeFilter"); 
        mainLayer.add(cmbSubTypeFilter, new AbsoluteConstraints(15, 136, 234, -1));

        btnApplyFilters.setLabel(resourceMap.getString("btnApplyFilters.label")); 
        btnApplyFilters.setName("btnApplyFilters"); 
        btnApplyFilters.setOpaque(false);
        btnApplyFilters.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnApplyFiltersActionPerformed(evt);
            }
        });
        mainLayer.add(btnApplyFilters, new AbsoluteConstraints(15, 162, -1, -1));

        previewImage.setHorizontalAlignment(SwingConstants.CENTER);
        previewImage.setIcon(resourceMap.getIcon("previewImage.icon")); 
        previewImage.setText(resourceMap.getString("previewImage.text")); 
        previewImage.setName("previewImage"); 
        // The label is 233 pixels square, and the images put into it are requested at 232 by 232
        // so they fit inside.
        mainLayer.add(previewImage, new AbsoluteConstraints(15, 200, 233, 233));

        btnPackageMode.setIcon(resourceMap.getIcon("btnPackageMode.icon")); 
        btnPackageMode.setText(resourceMap.getString("btnPackageMode.text")); 
        btnPackageMode.setContentAreaFilled(false);
        btnPackageMode.setName("btnPackageMode"); 
        btnPackageMode.setSelectedIcon(resourceMap.getIcon("btnPackageMode.selectedIcon")); 
        mainLayer.add(btnPackageMode, new AbsoluteConstraints(382, 444, 56, 56));

        btnPreviousImage.setIcon(resourceMap.getIcon("btnPreviousImage.icon")); 
        btnPreviousImage.setToolTipText(resourceMap.getString("btnPreviousImage.toolTipText")); 
        btnPreviousImage.setContentAreaFilled(false);
        btnPreviousImage.setDisabledIcon(resourceMap.getIcon("btnPreviousImage.disabledIcon")); 
        btnPreviousImage.setEnabled(false);
        btnPreviousImage.setName("btnPreviousImage"); 
        btnPreviousImage.setPressedIcon(resourceMap.getIcon("btnPreviousImage.pressedIcon")); 
        btnPreviousImage.setRolloverIcon(resourceMap.getIcon("btnPreviousImage.rolloverIcon")); 
        btnPreviousImage.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnPreviousImageActionPerformed(evt);
            }
        });
        mainLayer.add(btnPreviousImage, new AbsoluteConstraints(79, 453, 60, 30));

        btnNextImage.setIcon(resourceMap.getIcon("btnNextImage.icon")); 
        btnNextImage.setToolTipText(resourceMap.getString("btnNextImage.toolTipText")); 
        btnNextImage.setContentAreaFilled(false);
        btnNextImage.setDisabledIcon(resourceMap.getIcon("btnNextImage.disabledIcon")); 
        btnNextImage.setEnabled(false);
        btnNextImage.setName("btnNextImage"); 
        btnNextImage.setPressedIcon(resourceMap.getIcon("btnNextImage.pressedIcon")); 
        btnNextImage.setRolloverIcon(resourceMap.getIcon("btnNextImage.rolloverIcon")); 
        btnNextImage.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnNextImageActionPerformed(evt);
            }
        });
        mainLayer.add(btnNextImage, new AbsoluteConstraints(126, 453, 60, 30));

        btnPreviewMode.setIcon(resourceMap.getIcon("btnPreviewMode.icon")); 
        // Starts selected, so PNG previews are collected from the first file shown unless the user
        // turns this off.
        btnPreviewMode.setSelected(true);
        btnPreviewMode.setToolTipText(resourceMap.getString("btnPreviewMode.toolTipText")); 
        btnPreviewMode.setContentAreaFilled(false);
        btnPreviewMode.setName("btnPreviewMode"); 
        btnPreviewMode.setSelectedIcon(resourceMap.getIcon("btnPreviewMode.selectedIcon")); 
        mainLayer.add(btnPreviewMode, new AbsoluteConstraints(10, 440, 56, 56));

        btnRecursive.setIcon(resourceMap.getIcon("btnRecursive.icon")); 
        // Starts selected, so fireLoadedFolder scans subfolders by default; its state is only read
        // when a folder is loaded.
        btnRecursive.setSelected(true);
        btnRecursive.setToolTipText(resourceMap.getString("btnRecursive.toolTipText")); 
        btnRecursive.setContentAreaFilled(false);
        btnRecursive.setName("btnRecursive"); 
        btnRecursive.setSelectedIcon(resourceMap.getIcon("btnRecursive.selectedIcon")); 
        mainLayer.add(btnRecursive, new AbsoluteConstraints(260, 439, 56, 56));

        btnPackMode.setIcon(resourceMap.getIcon("btnPackMode.icon")); 
        btnPackMode.setSelected(true);
        btnPackMode.setContentAreaFilled(false);
        btnPackMode.setName("btnPackMode"); 
        btnPackMode.setSelectedIcon(resourceMap.getIcon("btnPackMode.selectedIcon")); 
        mainLayer.add(btnPackMode, new AbsoluteConstraints(322, 444, 56, 56));

        folderOptionsPanel.setBackground(resourceMap.getColor("folderOptionsPanel.background")); 
        folderOptionsPanel.setName("folderOptionsPanel"); 
        folderOptionsPanel.setLayout(new AbsoluteLayout());

        btnDeleteFolder.setIcon(resourceMap.getIcon("btnDeleteFolder.icon")); 
        btnDeleteFolder.setText(resourceMap.getString("btnDeleteFolder.text")); 
        btnDeleteFolder.setContentAreaFilled(false);
        btnDeleteFolder.setName("btnDeleteFolder"); 
        folderOptionsPanel.add(btnDeleteFolder, new AbsoluteConstraints(33, 3, 40, -1));

        btnEditFolder.setIcon(resourceMap.getIcon("btnEditFolder.icon")); 
        btnEditFolder.setContentAreaFilled(false);
        btnEditFolder.setName("btnEditFolder"); 
        folderOptionsPanel.add(btnEditFolder, new AbsoluteConstraints(66, 3, 40, -1));

        btnAddFolder.setIcon(resourceMap.getIcon("btnAddFolder.icon")); 
        btnAddFolder.setToolTipText(resourceMap.getString("btnAddFolder.toolTipText")); 
        btnAddFolder.setContentAreaFilled(false);
        btnAddFolder.setName("btnAddFolder"); 
        btnAddFolder.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnAddFolderActionPerformed(evt);
            }
        });
        folderOptionsPanel.add(btnAddFolder, new AbsoluteConstraints(0, 3, 40, -1));

        mainLayer.add(folderOptionsPanel, new AbsoluteConstraints(265, 397, 258, 36));

        lblFileBrowser.setBackground(resourceMap.getColor("lblFileBrowser.background")); 
        lblFileBrowser.setFont(resourceMap.getFont("lblFileBrowser.font")); 
        lblFileBrowser.setForeground(resourceMap.getColor("lblFileBrowser.foreground")); 
        lblFileBrowser.setText(resourceMap.getString("lblFileBrowser.text")); 
        lblFileBrowser.setBorder(BorderFactory.createEmptyBorder(1, 10, 1, 1));
        lblFileBrowser.setName("lblFileBrowser"); 
        lblFileBrowser.setOpaque(true);
        mainLayer.add(lblFileBrowser, new AbsoluteConstraints(265, 15, 260, 20));

        lblDescSubtype.setName("Full Path:"); 
        mainLayer.add(lblDescSubtype, new AbsoluteConstraints(541, 285, -1, -1));

        lblDescDescription.setFont(resourceMap.getFont("lblDescDescription.font")); 
        lblDescDescription.setForeground(resourceMap.getColor("lblDescDescription.foreground")); 
        lblDescDescription.setText(resourceMap.getString("lblDescDescription.text")); 
        lblDescDescription.setName("lblDescDescription"); 
        mainLayer.add(lblDescDescription, new AbsoluteConstraints(539, 69, -1, -1));

        lblDescName.setFont(resourceMap.getFont("lblDescName.font")); 
        lblDescName.setForeground(resourceMap.getColor("lblDescName.foreground")); 
        lblDescName.setText(resourceMap.getString("lblDescName.text")); 
        lblDescName.setName("lblDescName"); 
        mainLayer.add(lblDescName, new AbsoluteConstraints(539, 25, -1, -1));

        lblDescFullPath.setFont(resourceMap.getFont("lblDescFullPath.font")); 
        lblDescFullPath.setForeground(resourceMap.getColor("lblDescFullPath.foreground")); 
        lblDescFullPath.setText(resourceMap.getString("lblDescFullPath.text")); 
        lblDescFullPath.setName("lblDescFullPath"); 
        mainLayer.add(lblDescFullPath, new AbsoluteConstraints(540, 219, -1, -1));

        lblDescType.setFont(resourceMap.getFont("lblDescType.font")); 
        lblDescType.setForeground(resourceMap.getColor("lblDescType.foreground")); 
        lblDescType.setText(resourceMap.getString("lblDescType.text")); 
        lblDescType.setName("lblDescType"); 
        mainLayer.add(lblDescType, new AbsoluteConstraints(541, 265, -1, -1));

        lblSubtype.setForeground(resourceMap.getColor("lblSubtype.foreground")); 
        lblSubtype.setText(resourceMap.getString("lblSubtype.text")); 
        lblSubtype.setName("lblSubtype"); 
        mainLayer.add(lblSubtype, new AbsoluteConstraints(599, 283, -1, -1));

        lblType.setForeground(resourceMap.getColor("lblType.foreground")); 
        lblType.setText(resourceMap.getString("lblType.text")); 
        lblType.setName("lblType"); 
        mainLayer.add(lblType, new AbsoluteConstraints(599, 265, -1, -1));

        btnMassMove.setIcon(resourceMap.getIcon("btnMassMove.icon")); 
        btnMassMove.setText(resourceMap.getString("btnMassMove.text")); 
        btnMassMove.setToolTipText(resourceMap.getString("btnMassMove.toolTipText")); 
        btnMassMove.setContentAreaFilled(false);
        btnMassMove.setEnabled(false);
        btnMassMove.setName("btnMassMove"); 
        btnMassMove.setPressedIcon(resourceMap.getIcon("btnMassMove.pressedIcon")); 
        btnMassMove.setRolloverIcon(resourceMap.getIcon("btnMassMove.rolloverIcon")); 
        btnMassMove.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnMassMoveActionPerformed(evt);
            }
        });
        mainLayer.add(btnMassMove, new AbsoluteConstraints(536, 368, 56, 56));

        txtItemName.setText(resourceMap.getString("txtItemName.text")); 
        txtItemName.setName("txtItemName"); 
        mainLayer.add(txtItemName, new AbsoluteConstraints(539, 42, 217, -1));

        txtDescScrollies.setName("txtDescScrollies"); 

        txtItemDesc.setColumns(20);
        txtItemDesc.setFont(resourceMap.getFont("txtItemDesc.font")); 
        txtItemDesc.setLineWrap(true);
        txtItemDesc.setRows(5);
        txtItemDesc.setText(resourceMap.getString("txtItemDesc.text")); 
        txtItemDesc.setWrapStyleWord(true);
        txtItemDesc.setName("txtItemDesc"); 
        txtDescScrollies.setViewportView(txtItemDesc);

        mainLayer.add(txtDescScrollies, new AbsoluteConstraints(539, 87, 217, 126));

        btnRenameFile.setIcon(resourceMap.getIcon("btnRenameFile.icon")); 
        btnRenameFile.setToolTipText(resourceMap.getString("btnRenameFile.toolTipText")); 
        btnRenameFile.setContentAreaFilled(false);
        btnRenameFile.setEnabled(false);
        btnRenameFile.setName("btnRenameFile"); 
        btnRenameFile.setPressedIcon(resourceMap.getIcon("btnRenameFile.pressedIcon")); 
        btnRenameFile.setRolloverIcon(resourceMap.getIcon("btnRenameFile.rolloverIcon")); 
        btnRenameFile.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnRenameFileActionPerformed(evt);
            }
        });
        mainLayer.add(btnRenameFile, new AbsoluteConstraints(654, 306, 56, 56));

        txtItemPath.setEditable(false);
        txtItemPath.setText(resourceMap.getString("txtItemPath.text")); 
        txtItemPath.setName("txtItemPath"); 
        mainLayer.add(txtItemPath, new AbsoluteConstraints(540, 237, 216, -1));

        btnMoveFile.setIcon(resourceMap.getIcon("btnMoveFile.icon")); 
        btnMoveFile.setToolTipText(resourceMap.getString("btnMoveFile.toolTipText")); 
        btnMoveFile.setContentAreaFilled(false);
        btnMoveFile.setEnabled(false);
        btnMoveFile.setName("btnMoveFile"); 
        btnMoveFile.setPressedIcon(resourceMap.getIcon("btnMoveFile.pressedIcon")); 
        btnMoveFile.setRolloverIcon(resourceMap.getIcon("btnMoveFile.rolloverIcon")); 
        btnMoveFile.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnMoveFileActionPerformed(evt);
            }
        });
        mainLayer.add(btnMoveFile, new AbsoluteConstraints(536, 306, 56, 56));

        btnDeleteFile.setIcon(resourceMap.getIcon("btnDeleteFile.icon")); 
        btnDeleteFile.setToolTipText(resourceMap.getString("btnDeleteFile.toolTipText")); 
        btnDeleteFile.setContentAreaFilled(false);
        btnDeleteFile.setEnabled(false);
        btnDeleteFile.setName("btnDeleteFile"); 
        btnDeleteFile.setPressedIcon(resourceMap.getIcon("btnDeleteFile.pressedIcon")); 
        btnDeleteFile.setRolloverIcon(resourceMap.getIcon("btnDeleteFile.rolloverIcon")); 
        btnDeleteFile.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnDeleteFileActionPerformed(evt);
            }
        });
        mainLayer.add(btnDeleteFile, new AbsoluteConstraints(595, 307, 56, 56));

        btnMassDelete.setIcon(resourceMap.getIcon("btnMassDelete.icon")); 
        btnMassDelete.setToolTipText(resourceMap.getString("btnMassDelete.toolTipText")); 
        btnMassDelete.setContentAreaFilled(false);
        btnMassDelete.setEnabled(false);
        btnMassDelete.setName("btnMassDelete"); 
        btnMassDelete.setPressedIcon(resourceMap.getIcon("btnMassDelete.pressedIcon")); 
        btnMassDelete.setRolloverIcon(resourceMap.getIcon("btnMassDelete.rolloverIcon")); 
        btnMassDelete.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnMassDeleteActionPerformed(evt);
            }
        });
        mainLayer.add(btnMassDelete, new AbsoluteConstraints(595, 368, 56, 56));

        btnMassRename.setIcon(resourceMap.getIcon("btnMassRename.icon")); 
        btnMassRename.setContentAreaFilled(false);
        btnMassRename.setEnabled(false);
        btnMassRename.setName("btnMassRename"); 
        btnMassRename.setPressedIcon(resourceMap.getIcon("btnMassRename.pressedIcon")); 
        btnMassRename.setRolloverIcon(resourceMap.getIcon("btnMassRename.rolloverIcon")); 
        mainLayer.add(btnMassRename, new AbsoluteConstraints(654, 368, 56, 56));

        jScrollPane1.setName("jScrollPane1"); 

        // Placeholder root until a folder is loaded; it is a plain tree node, not a PackageNode,
        // which is why the selection handler checks for a working directory before casting.
        DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode("Select a folder where your downloads are stored");
        fileTree.setModel(new DefaultTreeModel(rootNode));
        fileTree.setName("fileTree"); 
        fileTree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent evt) {
                fileTreeValueChanged(evt);
            }
        });
        jScrollPane1.setViewportView(fileTree);

        mainLayer.add(jScrollPane1, new AbsoluteConstraints(264, 35, 260, 362));

        // Absolute bounds are needed because JLayeredPane has no layout manager of its own.
        mainLayer.setBounds(0, 0, 786, 511);
        // mainLayer is non-opaque, so the background panel added later to the same layer, which
        // sits beneath it, shows through.
        mainLayers.add(mainLayer, JLayeredPane.DEFAULT_LAYER);

        // The matte insets add up to the window size: 700 left plus 86 right gives 786, 500 top
        // plus 11 bottom gives 511, so the tiled icon covers the whole panel.
        mainBG.setBorder(BorderFactory.createMatteBorder(500, 700, 11, 86, resourceMap.getIcon("mainBG.border.tileIcon"))); 
        mainBG.setName("mainBG"); 

        GroupLayout mainBGLayout = new GroupLayout(mainBG);
        mainBG.setLayout(mainBGLayout);
        mainBGLayout.setHorizontalGroup(
            mainBGLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 0, Short.MAX_VALUE)
        );
        mainBGLayout.setVerticalGroup(
            mainBGLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 0, Short.MAX_VALUE)
        );
        mainBG.setBounds(0, 0, 786, 511);
        mainLayers.add(mainBG, JLayeredPane.DEFAULT_LAYER);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(mainLayers, GroupLayout.DEFAULT_SIZE, 786, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(mainLayers, GroupLayout.DEFAULT_SIZE, 510, Short.MAX_VALUE)
        );

        pack();
    }

    /**
     * Shows the image one index before the current one and re-enables Next. The disable check
     * reads state.currSelectedImage after getImage returns, so it sees whatever index that call
     * leaves behind.
     */
    private void btnPreviousImageActionPerformed(ActionEvent evt) {
       previewImage.setIcon(state.getImage(state.currSelectedImage - 1, 232, 232));
       btnNextImage.setEnabled(true);
       if(state.currSelectedImage == 0) {
            btnPreviousImage.setEnabled(false);
       }
    }

    /**
     * Mirror of the previous-image handler; Next is disabled once the current index reaches the
     * last slot, for example index 2 in a list of 3 images.
     */
    private void btnNextImageActionPerformed(ActionEvent evt) {
       previewImage.setIcon(state.getImage(state.currSelectedImage + 1, 232, 232));
       btnPreviousImage.setEnabled(true);
       if(state.currSelectedImage == (state.images.size() - 1)) {
            btnNextImage.setEnabled(false);
       }
    }

    /**
     * Opens a folder chooser in load mode; the chosen folder comes back through fireLoadedFolder.
     */
    private void btnAddFolderActionPerformed(ActionEvent evt) {
        FolderBrowser fb = new FolderBrowser(FolderBrowser.MANAGER_LOAD_FOLDER, state);
        fb.setVisible(true);
    }

    /**
     * Runs on every selection change, including the null selections caused by
     * setSelectionPath(null) and by installing a new model, which both guards skip. Before a
     * folder is loaded the tree holds a plain placeholder node, so the working-directory check
     * prevents a failing PackageNode cast.
     */
    private void fileTreeValueChanged(TreeSelectionEvent evt) {
        if(state.workingDirectory != null) {
            if(fileTree.getSelectionPath() != null) {
                // Joins the string form of each node from root to selection with "/", for example
                // root, sub and chair.package give "root/sub/chair.package"; this text later
                // drives file moves.
                String path = Arrays.stream(fileTree.getSelectionPath().getPath()).map(String::valueOf).collect(Collectors.joining("/"));
                PackageNode pack = (PackageNode)fileTree.getSelectionModel().getSelectionPath().getLastPathComponent();
                // Clears previous details and the image list first, so the 100-image cap in
                // loadPackData counts from zero for each file.
                resetUI();
                // Nodes typed "Folder" get only the folder-wide buttons and are never opened as
                // packages; every other type is read from disk.
                if(!pack.type.equals("Folder")) {
                    loadPackData(path, pack);
                    populateUI(path, pack);
                    btnMoveFile.setEnabled(true);
                    btnDeleteFile.setEnabled(true);
                    btnRenameFile.setEnabled(true);
                }
                else {
                    populateUI(path, pack);
                    btnMassMove.setEnabled(true);
                    btnMassDelete.setEnabled(true);
                    btnMassRename.setEnabled(true);
                }
                mainLayers.revalidate();
                jScrollPane1.revalidate();
            }
        }
    }

    /**
     * Clears the selection first so the handler sees a null path and nothing is read during the
     * rebuild. A new model built from the same root makes the tree show the filtered or restored
     * children.
     */
    private void btnApplyFiltersActionPerformed(ActionEvent evt) {
        fileTree.setSelectionPath(null);
        if(!cmbTypeFilter.getSelectedItem().toString().equals("Any Packages")) {
            state.rootPackageNode.filter(cmbTypeFilter.getSelectedItem().toString());
        }
        else {
            state.rootPackageNode.resetFilter();
        }
        DefaultTreeModel model = new DefaultTreeModel(state.rootPackageNode);
        fileTree.setModel(model);
    }

    /**
     * Asks for confirmation, removes the node from the tree, reselects a neighbour, then moves the
     * file into the relative "recycle" folder under its own file name.
     */
    private void btnDeleteFileActionPerformed(ActionEvent evt) {
        int result = JOptionPane.showConfirmDialog(null,"Are you SURE you want to delete this file?", "Confirm Action", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        if(result == JOptionPane.YES_OPTION) {
            PackageNode pack = (PackageNode)fileTree.getSelectionModel().getSelectionPath().getLastPathComponent();
            // The index and parent are captured before seekAndDestroy removes the node, since
            // afterwards the node's position can no longer be read.
            int packLoc = pack.parent.getIndex(pack);
            PackageNode parent = pack.parent;
            // Read before reselecting, because setSelectionPath below re-enters the selection
            // handler, whose resetUI clears this field.
            String packagePath = txtItemPath.getText();
            state.rootPackageNode.seekAndDestroy(pack);
            TreePath newPath = fileTree.getSelectionPath().getParentPath();
            // Picks the previous sibling, or the new first child when the deleted node was first.
            // Deleting index 2 of a, b, c, d selects b; deleting index 0 of a, b selects b. If the
            // folder is now empty, the parent path itself stays selected.
            if(parent.getChildCount() > 0) {
                if(packLoc != 0) {
                    newPath = newPath.pathByAddingChild(parent.getChildAt(packLoc - 1));
                }
                else {
                    newPath = newPath.pathByAddingChild(parent.getChildAt(0));
                }
            }
            DefaultTreeModel model = new DefaultTreeModel(state.rootPackageNode);
            fileTree.setModel(model);
            fileTree.setSelectionPath(newPath);
            // Only the last "/" segment is kept, so "root/sub/chair.package" goes to
            // "recycle/chair.package".
            String[] temp = packagePath.split("/");
            JHelper.moveFile(packagePath, "recycle/" + temp[temp.length-1]);
        }
    }

    private void btnMoveFileActionPerformed(ActionEvent evt) {
        FolderBrowser fb = new FolderBrowser(FolderBrowser.MANAGER_MOVE_SINGLE, state);
        fb.setVisible(true);
    }

    /**
     * Splits the displayed path into directory and file name, asks for a new name, moves the file,
     * and reselects the same node so the details reload.
     */
    private void btnRenameFileActionPerformed(ActionEvent evt) {
        String[] temp = txtItemPath.getText().split("/");
        String packName = temp[temp.length-1];
        String packPath = "";
        // Rebuilds the directory part with a trailing slash: "root/sub/chair.package" gives
        // "root/sub/", and a path with no slash gives "".
        for(int i=0;i<temp.length-1;i++) {
            packPath = packPath.concat(temp[i] + "/");
        }
        Object input = JOptionPane.showInputDialog(null, "Please enter a new file name:", "Enter Data", JOptionPane.QUESTION_MESSAGE, new ImageIcon(), null, packName);
        // dialog was cancelled
        if(input == null) {
            return;
        }
        String newName = input.toString();
        PackageNode pack = (PackageNode)fileTree.getSelectionModel().getSelectionPath().getLastPathComponent();
        // The node's path field takes the bare new name, matching how the mass actions append a
        // child's path to its folder path.
        pack.path = newName;
        System.out.println(packPath + newName);
        // Uses the old path from the text field before any selection change can clear it.
        JHelper.moveFile(txtItemPath.getText(), packPath + newName);
        TreePath newPath = fileTree.getSelectionPath().getParentPath();
        // The node keeps its position, so the rebuilt path points at the same node at the same
        // index.
        int packLoc = pack.parent.getIndex(pack);
        newPath = newPath.pathByAddingChild(pack.parent.getChildAt(packLoc));
        DefaultTreeModel model = new DefaultTreeModel(state.rootPackageNode);
        fileTree.setModel(model);
        fileTree.setSelectionPath(newPath);
    }

    /**
     * Moves every child of the selected folder node into "recycle" and removes each from the tree,
     * then selects the folder's parent.
     */
    private void btnMassDeleteActionPerformed(ActionEvent evt) {
        int result = JOptionPane.showConfirmDialog(null,"Are you SURE you want to delete this file?", "Confirm Action", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        if(result == JOptionPane.YES_OPTION) {
            PackageNode pack = (PackageNode)fileTree.getSelectionModel().getSelectionPath().getLastPathComponent();
            String path = txtItemPath.getText();
            // Always takes child 0 because seekAndDestroy removes it from this node, so the loop
            // ends exactly when the folder node is empty.
            while(pack.getChildCount() > 0) {
                PackageNode toDestroy = pack.getChildAt(0);
                // Unlike the single delete, each file is moved before its node is removed, using
                // the folder's displayed path plus the child's path field.
                JHelper.moveFile(path + "/" + toDestroy.path, "recycle/" + toDestroy.path);
                pack.seekAndDestroy(toDestroy);
            }
            // Taken from the current selection, which still points at the emptied folder node, so
            // its parent path is selected next.
            TreePath newPath = fileTree.getSelectionPath().getParentPath();
            DefaultTreeModel model = new DefaultTreeModel(state.rootPackageNode);
            fileTree.setModel(model);
            fileTree.setSelectionPath(newPath);
        }
    }

    private void btnMassMoveActionPerformed(ActionEvent evt) {
        FolderBrowser fb = new FolderBrowser(FolderBrowser.MANAGER_MOVE_MASS, state);
        fb.setVisible(true);
    }

    /**
     * Returns the detail pane to its empty state and clears the shared image list and index;
     * called on construction and on every tree selection.
     */
    private void resetUI() {
        txtItemDesc.setMargin(new Insets(4,4,4,4));
        txtItemPath.setText("");
        btnPreviousImage.setEnabled(false);
        btnNextImage.setEnabled(false);
        // Emptying the list here is what lets loadPackData append a fresh set of previews for the
        // newly selected file.
        state.images.clear();
        state.currSelectedImage = 0;
        btnMoveFile.setEnabled(false);
        btnDeleteFile.setEnabled(false);
        btnRenameFile.setEnabled(false);
        btnMassMove.setEnabled(false);
        btnMassDelete.setEnabled(false);
        btnMassRename.setEnabled(false);
        txtItemName.setText("");
        txtItemDesc.setText("");
    }

    /**
     * Opens the package at workingPath, walks its resource index and fills pack.itemName and
     * pack.itemDescription, collecting PNG previews into state.images on the way. Any exception is
     * passed to JHelper.handleException and the index file is released.
     */
    private void loadPackData(String workingPath, PackageNode pack) {
        IndexIterator2 fileIndex = null;
        try {
            File workingFile = new File(workingPath);
            FileDataReader headerReader = new FileDataReader(workingFile);
            Header originalHeader = new Header2();
            // The header is read with its own reader, which the finally block closes even when
            // reading throws.
            try {
                originalHeader.read(headerReader);
            }
            finally {
                headerReader.close();
            }
            // Defaults that stay in place when no string table or manifest is found in the file.
            pack.itemName = "Not Found";
            pack.itemDescription = "None Found.";
            fileIndex = new IndexIterator2(workingFile);
            Png fileImgs = null;
            for (ResourceLookupPack fileRlp : fileIndex) {
                // Previews are taken only while preview mode is on and fewer than 100 have been
                // gathered, so at most 100 PNGs are kept per file.
                if(btnPreviewMode.isSelected() && fileRlp.getIndexBlock().getTypeShortName().toLowerCase().equals("png") && state.images.size() < 100) {
                    fileImgs = ((Png)fileRlp.getResource());
                    state.images.add(new ImageIcon(fileImgs.getImage()));
                }
                // Object packages take their name from string tables; every other type takes it
                // from a package manifest.
                if(pack.type.equals("Object")) {
                    // Only tables whose high instance word prints as exactly six hex digits are
                    // used, that is values from 0x100000 to 0xFFFFFF. Every matching table
                    // overwrites the previous one, so the last in index order wins.
                    if(fileRlp.getIndexBlock().getTypeShortName().toLowerCase().equals("stbl") && Long.toHexString(fileRlp.getIndexBlock().getInstanceHigh()).length() == 6) {
                        Stbl sRes = (Stbl)fileRlp.getResource();
                        Object[] strs = sRes.getStrings().values().toArray();
                        sRes = null;
                        String first = strs.length > 0 ? strs[0].toString() : "";
                        String second = strs.length > 1 ? strs[1].toString() : ""; // A table of one string holds only the name
                        // The shorter of the first two strings becomes the name and the longer the
                        // description: "Sofa" and "A comfy two-seat sofa" give name "Sofa"
                        // whichever comes first. Equal lengths keep the original order.
                        if(strs.length > 1 && first.length() > second.length()) {
                            pack.itemName = second;
                            pack.itemDescription = first;
                        }
                        else {
                            pack.itemName = first;
                            pack.itemDescription = second;
                        }
                    }
                }
                else {
                    // The manifest text is sliced between tag pairs rather than parsed as XML.
                    if(fileRlp.getIndexBlock().getTypeLongName().toLowerCase().equals("package manifest")) {
                        PlainText pt = (PlainText)fileRlp.getResource();
                        String temp = pt.getText();
                        // 14 is the length of "<packagetitle>", so the substring begins right
                        // after the opening tag.
                        pack.itemName = temp.substring(temp.indexOf("<packagetitle>") + 14, temp.indexOf("</packagetitle>"));
                        // 13 is the length of "<packagedesc>".
                        pack.itemDescription = temp.substring(temp.indexOf("<packagedesc>") + 13, temp.indexOf("</packagedesc>"));
                        // An en-US localized name replaces the plain title; 41 is the length of
                        // the opening tag plus "<![CDATA[", so the slice stops before
                        // "]]></localizedname>".
                        if(temp.contains("<localizedname language=\"en-US\"><![CDATA[")) {
                            pack.itemName = temp.substring(temp.indexOf("<localizedname language=\"en-US\"><![CDATA[") + 41, temp.indexOf("]]></localizedname>"));
                            // The localized description is checked only when a localized name
                            // exists; 48 is the length of its opening tag plus "<![CDATA[".
                            if(temp.contains("<localizeddescription language=\"en-US\"><![CDATA[")) {
                                pack.itemDescription = temp.substring(temp.indexOf("<localizeddescription language=\"en-US\"><![CDATA[") + 48, temp.indexOf("]]></localizeddescription>"));
                            }
                        }
                    }
                }
            }
            // Released before updating the preview so the file handle is freed on the normal path
            // as well as in the catch block.
            fileIndex.releaseFile();
            // Shows the first preview and enables Next only when a second image exists; with no
            // images, or with preview mode off, the default resource icon is restored.
            if(!state.images.isEmpty() && btnPreviewMode.isSelected()) {
                previewImage.setIcon(state.getImage(0, 232, 232));
                if(state.images.size() > 1) {
                    btnNextImage.setEnabled(true);
                }
            }
            else {
                ResourceMap resourceMap = Application.getInstance(SelleTecApp.class).getContext().getResourceMap(SelleTecManager.class);
                previewImage.setIcon(resourceMap.getIcon("previewImage.icon"));
            }
        }
        catch(Exception e) {
            JHelper.handleException(e);
            JHelper.releaseFile(fileIndex);
        }
    }

    /**
     * Copies the displayed path and the node's type, name and description into the detail pane.
     * For folders these are whatever the node already holds, since loadPackData is not run for
     * them.
     */
    private void populateUI(String path, PackageNode pack) {
        txtItemPath.setText(path);
        lblType.setText(pack.type);
        txtItemName.setText(pack.itemName);
        txtItemDesc.setText(pack.itemDescription);
    }

    /**
     * Loads a newly chosen root folder; a null path leaves the tree and state untouched.
     */
    public void fireLoadedFolder(String path) {
        if(path != null) {
            // Clearing the selection first stops the handler from reading a node of the tree being
            // replaced.
            fileTree.setSelectionPath(null);
            String[] array = JHelper.getFileListFromDir(path, ".package", true);
            // Set before the new model goes in, so selections in the new tree pass the handler's
            // working-directory check.
            state.workingDirectory = path;
            Arrays.sort(array);
            PackageNode root = new PackageNode(path);
            // Builds PackageNode children for .package files under the folder, going into
            // subfolders only while the recursive toggle is selected.
            JHelper.getFileTreeFromDir(root, path, path, ".package", btnRecursive.isSelected());
            // Types must be assigned before display, since the selection handler branches on
            // "Folder" and the filter compares types.
            root.determineTypes();
            DefaultTreeModel model = new DefaultTreeModel(root);
            fileTree.setModel(model);
            // Stored so that filters, deletes, renames and moves can rebuild the tree model from
            // the same root.
            state.rootPackageNode = root;
        }
    }

    /**
     * Moves the selected file into the given directory under its existing name, removes its node
     * and reselects a neighbour the same way the single delete does; a null path does nothing.
     */
    public void fireMoveFolder(String path) {
        if(path != null) {
            // The file is moved first, while the text field still holds the selected file's path.
            String[] temp = txtItemPath.getText().split("/");
            String packName = temp[temp.length-1];
            JHelper.moveFile(txtItemPath.getText(), path + "/" + packName);
            PackageNode pack = (PackageNode)fileTree.getSelectionModel().getSelectionPath().getLastPathComponent();
            int packLoc = pack.parent.getIndex(pack);
            PackageNode parent = pack.parent;
            state.rootPackageNode.seekAndDestroy(pack);
            TreePath newPath = fileTree.getSelectionPath().getParentPath();
            if(parent.getChildCount() > 0) {
                if(packLoc != 0) {
                    newPath = newPath.pathByAddingChild(parent.getChildAt(packLoc - 1));
                }
                else {
                    newPath = newPath.pathByAddingChild(parent.getChildAt(0));
                }
            }
            DefaultTreeModel model = new DefaultTreeModel(state.rootPackageNode);
            fileTree.setModel(model);
            fileTree.setSelectionPath(newPath);
        }
    }

    /**
     * Moves every child of the selected folder node into the given directory one by one, then
     * selects the folder's parent; a null path does nothing.
     */
    public void fireMassMoveFolder(String path) {
        if(path != null) {
            PackageNode pack = (PackageNode)fileTree.getSelectionModel().getSelectionPath().getLastPathComponent();
            String currPath = txtItemPath.getText();
            // Child 0 is taken each time because seekAndDestroy removes it, so the loop runs until
            // the folder node has no children left.
            while(pack.getChildCount() > 0) {
                PackageNode toDestroy = pack.getChildAt(0);
                JHelper.moveFile(currPath + "/" + toDestroy.path, path + "/" + toDestroy.path);
                pack.seekAndDestroy(toDestroy);
            }
            TreePath newPath = fileTree.getSelectionPath().getParentPath();
            DefaultTreeModel model = new DefaultTreeModel(state.rootPackageNode);
            fileTree.setModel(model);
            fileTree.setSelectionPath(newPath);
        }
    }

    /**
     * Components created in initComponents; every handler above assumes it has already run.
     */
    private JButton btnAddFolder;
    private JButton btnApplyFilters;
    private JButton btnDeleteFile;
    private JButton btnDeleteFolder;
    private JButton btnEditFolder;
    private JButton btnMassDelete;
    private JButton btnMassMove;
    private JButton btnMassRename;
    private JButton btnMoveFile;
    private JButton btnNextImage;
    private JToggleButton btnPackMode;
    private JToggleButton btnPackageMode;
    private JToggleButton btnPreviewMode;
    private JButton btnPreviousImage;
    private JToggleButton btnRecursive;
    private JButton btnRenameFile;
    private JComboBox cmbSubTypeFilter;
    private JComboBox cmbTypeFilter;
    private JTree fileTree;
    private JPanel folderOptionsPanel;
    private JScrollPane jScrollPane1;
    private JLabel lblDescDescription;
    private JLabel lblDescFullPath;
    private JLabel lblDescName;
    private JLabel lblDescSubtype;
    private JLabel lblDescType;
    private JLabel lblFileBrowser;
    private JLabel lblSubtype;
    private JLabel lblType;
    private JPanel mainBG;
    private JPanel mainLayer;
    private JLayeredPane mainLayers;
    private JLabel previewImage;
    private JScrollPane txtDescScrollies;
    private JTextArea txtItemDesc;
    private JTextField txtItemName;
    private JTextField txtItemPath;

}
