/*
 * Shows a chooser that only accepts directories and sends the chosen folder's absolute path to the
 * form picked by the requester code given at construction. The public constants are those codes.
 * The action handler maps each code to a firer on the options form, the package manager or the
 * main view, each reached through the shared State. It then records the folder in lastOpenedDir
 * and disposes of the window.
 */
package selletec;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

public class FolderBrowser extends JFrame {

    // Options
    public static final int OPTIONS_GAME_DATA = 0;
    public static final int OPTIONS_GAME_SAVE = 1;
    // Package Manager
    public static final int MANAGER_LOAD_FOLDER = 2;
    public static final int MANAGER_MOVE_SINGLE = 3;
    public static final int MANAGER_MOVE_MASS = 4;
    // Viewer
    public static final int VIEWER_BATCH_INSTALL = 5;
    // Variables
    private int target;
    /**
     * This is the shared State. The field that a target uses (optMan, manager or prog) must be set
     * before the user approves a folder, or the dispatch call fails on null.
     */
    private State s;
    private JFileChooser FolderChooser;

    /**
     * Creates new FolderBrowser GUI
     */
    public FolderBrowser(int requester, State s) {
        target = requester;
        this.s = s;
        initComponents();

        if (s.lastOpenedDir != null) {
            FolderChooser.setCurrentDirectory(new File(s.lastOpenedDir));
        }
    }

    private void initComponents() {

        FolderChooser = new javax.swing.JFileChooser();

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(selletec.SelleTecApp.class).getContext().getResourceMap(FolderBrowser.class);
        setTitle(resourceMap.getString("Form.title")); // NOI18N
        setName("Form"); // NOI18N
        setResizable(false);

        // Only folders can be chosen, so getSelectedFile returns the directory the user picked.
        FolderChooser.setFileSelectionMode(javax.swing.JFileChooser.DIRECTORIES_ONLY);
        FolderChooser.setName("FolderChooser"); // NOI18N
        FolderChooser.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                FolderChooserActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(FolderChooser, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE));
        layout.setVerticalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(FolderChooser, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE));

        pack();
    }

    private void FolderChooserActionPerformed(java.awt.event.ActionEvent evt) {

        // The window is hidden before any firer runs its work. The dispose call at the end runs on
        // both approve and cancel.
        setVisible(false);
        if (JFileChooser.APPROVE_SELECTION.equals(evt.getActionCommand()) && FolderChooser.getSelectedFile() != null) {
            // A code outside 0 to 5 matches no branch, so no form is told, but lastOpenedDir is
            // still updated below.
            if (target == OPTIONS_GAME_DATA) {
                s.optMan.fireGameDataPath(FolderChooser.getSelectedFile().getAbsolutePath());
            } else if (target == OPTIONS_GAME_SAVE) {
                s.optMan.fireGameSavePath(FolderChooser.getSelectedFile().getAbsolutePath());
            } else if (target == MANAGER_LOAD_FOLDER) {
                s.manager.fireLoadedFolder(FolderChooser.getSelectedFile().getAbsolutePath());
            } else if (target == MANAGER_MOVE_SINGLE) {
                s.manager.fireMoveFolder(FolderChooser.getSelectedFile().getAbsolutePath());
            } else if (target == MANAGER_MOVE_MASS) {
                s.manager.fireMassMoveFolder(FolderChooser.getSelectedFile().getAbsolutePath());
            } else if (target == VIEWER_BATCH_INSTALL) {
                s.prog.fireBatchInstall(FolderChooser.getSelectedFile().getAbsolutePath());
            }
            // Unlike FileBrowser, which stores the parent of the chosen file, this stores the
            // chosen folder itself, so the next browser opens inside it.
            s.lastOpenedDir = FolderChooser.getSelectedFile().getAbsolutePath();
        }
        dispose();
    }
}
