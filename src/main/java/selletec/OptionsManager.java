/*
 * Collects the game's data and save folder paths and a copy-to-Downloads flag, writes them to
 * options.txt, and can set up framework folders and files under those paths. Each Browse button
 * opens a FolderBrowser that shares this form's State. Because the constructor sets that State's
 * optMan to this form, the chosen folder comes back through fireGameDataPath or fireGameSavePath
 * into the matching text field. Save checks the two fields, writes the file, can run the framework
 * setup through createFolder and copyFile, and then ends the program.
 */
package selletec;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import selletec.Sims3.JHelper;

public class OptionsManager extends JFrame {

    /**
     * This is a new State owned by this form, not the main view's, so its prog is unset. The
     * folder browsers opened from here use only its optMan and lastOpenedDir.
     */
    private State s = new State();

    /**
     * Creates new OptionsManager form
     */
    public OptionsManager() {
        // This must be set before any Browse button is pressed, since FolderBrowser reaches this
        // form through s.optMan.
        s.optMan = this;
        initComponents();
    }

    // Firers
    public void fireGameDataPath(String path) {
        // FolderBrowser calls this with the absolute path of the approved folder, which replaces
        // whatever the user typed.
        txtGameData.setText(path);
    }

    public void fireGameSavePath(String path) {
        txtGameSave.setText(path);
    }

    private void initComponents() {

        lblDescGameDataPath = new javax.swing.JLabel();
        txtGameData = new javax.swing.JTextField();
        btnBrowseGameData = new javax.swing.JButton();
        lblUsually1 = new javax.swing.JLabel();
        lblDescGameSave = new javax.swing.JLabel();
        txtGameSave = new javax.swing.JTextField();
        btnBrowseGameSave = new javax.swing.JButton();
        lblUsually2 = new javax.swing.JLabel();
        chkCopyToDownloads = new javax.swing.JCheckBox();
        btnSave = new javax.swing.JButton();

        // Closing this form with the window button exits the program, and Save ends it too.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(selletec.SelleTecApp.class).getContext().getResourceMap(OptionsManager.class);
        setTitle(resourceMap.getString("Form.title")); // NOI18N
        setName("Form"); // NOI18N

        lblDescGameDataPath.setText(resourceMap.getString("lblDescGameDataPath.text")); // NOI18N
        lblDescGameDataPath.setName("lblDescGameDataPath"); // NOI18N

        txtGameData.setText(resourceMap.getString("txtGameData.text")); // NOI18N
        txtGameData.setName("txtGameData"); // NOI18N

        btnBrowseGameData.setText(resourceMap.getString("btnBrowseGameData.text")); // NOI18N
        btnBrowseGameData.setName("btnBrowseGameData"); // NOI18N
        btnBrowseGameData.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnBrowseGameDataActionPerformed(evt);
            }
        });

        lblUsually1.setText(resourceMap.getString("lblUsually1.text")); // NOI18N
        lblUsually1.setName("lblUsually1"); // NOI18N

        lblDescGameSave.setText(resourceMap.getString("lblDescGameSave.text")); // NOI18N
        lblDescGameSave.setName("lblDescGameSave"); // NOI18N

        txtGameSave.setText(resourceMap.getString("txtGameSave.text")); // NOI18N
        txtGameSave.setName("txtGameSave"); // NOI18N

        btnBrowseGameSave.setText(resourceMap.getString("btnBrowseGameSave.text")); // NOI18N
        btnBrowseGameSave.setName("btnBrowseGameSave"); // NOI18N
        btnBrowseGameSave.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnBrowseGameSaveActionPerformed(evt);
            }
        });

        lblUsually2.setText(resourceMap.getString("lblUsually2.text")); // NOI18N
        lblUsually2.setName("lblUsually2"); // NOI18N

        // The box starts checked, so the saved flag is "true" unless the user clears it.
        chkCopyToDownloads.setSelected(true);
        chkCopyToDownloads.setText(resourceMap.getString("chkCopyToDownloads.text")); // NOI18N
        chkCopyToDownloads.setName("chkCopyToDownloads"); // NOI18N

        btnSave.setText(resourceMap.getString("btnSave.text")); // NOI18N
        btnSave.setName("btnSave"); // NOI18N
        btnSave.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSaveActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(layout.createSequentialGroup().addContainerGap().add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(layout.createSequentialGroup().add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false).add(org.jdesktop.layout.GroupLayout.LEADING, lblDescGameSave, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(org.jdesktop.layout.GroupLayout.LEADING, lblDescGameDataPath, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 90, Short.MAX_VALUE)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(org.jdesktop.layout.GroupLayout.TRAILING, lblUsually1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 522, Short.MAX_VALUE).add(layout.createSequentialGroup().add(txtGameData, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 471, Short.MAX_VALUE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(btnBrowseGameData)).add(layout.createSequentialGroup().add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false).add(org.jdesktop.layout.GroupLayout.LEADING, chkCopyToDownloads, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(org.jdesktop.layout.GroupLayout.LEADING, txtGameSave).add(org.jdesktop.layout.GroupLayout.LEADING, lblUsually2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 6, Short.MAX_VALUE).add(btnBrowseGameSave)))).add(org.jdesktop.layout.GroupLayout.TRAILING, btnSave)).addContainerGap()));
        layout.setVerticalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(layout.createSequentialGroup().addContainerGap().add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(layout.createSequentialGroup().add(lblDescGameDataPath).add(31, 31, 31).add(lblDescGameSave)).add(layout.createSequentialGroup().add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(txtGameData, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(btnBrowseGameData)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(lblUsually1).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(txtGameSave, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(btnBrowseGameSave)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(lblUsually2))).add(18, 18, 18).add(chkCopyToDownloads).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 52, Short.MAX_VALUE).add(btnSave).addContainerGap()));

        pack();
    }

    /**
     * Only an exactly empty field is rejected, so a field holding spaces passes the check below.
     */
    private void btnSaveActionPerformed(java.awt.event.ActionEvent evt) {

        // Check for any empty fields
        if (!txtGameData.getText().equals("") && !txtGameSave.getText().equals("")) {

            // Save Paths
            File file = new File("options.txt");
            // options.txt is a relative name, so the file lands in the process's working
            // directory. FileWriter truncates any earlier copy.
            try (BufferedWriter out = new BufferedWriter(new FileWriter(file))) {
                // The lines are written in this order: save path, data path, then "true" or
                // "false". For example, C:/Save, C:/Data and a checked box give three lines, with
                // the flag last and no trailing line break.
                out.write(txtGameSave.getText());
                out.newLine();
                out.write(txtGameData.getText());
                out.newLine();
                out.write(String.valueOf(chkCopyToDownloads.isSelected()));
            } catch (Exception e) {
                // On failure nothing else runs: there is no framework prompt and no exit, so the
                // user can fix the paths and press Save again.
                JHelper.handleException(e);
                JOptionPane.showMessageDialog(null, "An error occured while attempting to save your settings. Check the logs folder.");
                return;
            }

            // Load Framework Prompt
            int res = JOptionPane.showConfirmDialog(null, "Do you want the framework installed? (You should select yes unless you have already installed the framework yourself.)", "Install Framework?", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

            // Enable Framework
            if (res == JOptionPane.YES_OPTION) {

                // This is reached only on Yes. Any other answer, including closing the dialog,
                // skips the setup but still reaches the exit below.
                String data = txtGameData.getText();
                String save = txtGameSave.getText();

                // Framework Directories
                createFolder(save + "/DCBackup");
                createFolder(save + "/DCCache");
                createFolder(save + "/Downloads");
                createFolder(save + "/Library");
                createFolder(save + "/SavedSims");


                // Mods Folder
                createFolder(data + "/Mods");
                // Mods is created on the line above first, because createFolder makes only the
                // last level of a path.
                createFolder(data + "/Mods/Files");
                createFolder(data + "/Mods/Packages");
                // Framework files
                copyFile("resources/Resource.cfg", data + "/Resource.cfg", true);
                copyFile("resources/DDFMap.txt", data + "/Mods/Files/DDFMap.txt", true);
                // Game/Bin is not created by any of the folder calls above.
                copyFile("resources/d3dx9_31.dll", data + "/Game/Bin/d3dx9_31.dll", true);
                // This is the only copy with replace false, so an existing cache file in DCCache
                // is kept, while the three copies above overwrite what is there. All sources are
                // relative to the working directory.
                copyFile("resources/dcdb0.dbc", save + "/DCCache/dcdb0.dbc", false);
            }

            JOptionPane.showMessageDialog(null, "Done. Please restart the program.");

            // The program ends after every successful write of options.txt, whether or not the
            // framework was installed.
            System.exit(0);

        } else {
            JOptionPane.showMessageDialog(null, "Game Data and Save Paths must not be blank!");
        }
    }

    private void btnBrowseGameDataActionPerformed(java.awt.event.ActionEvent evt) {

        // This passes this form's State so the browser's answer comes back to fireGameDataPath.
        // The browser opens as a separate window and this method returns at once.
        FolderBrowser f = new FolderBrowser(FolderBrowser.OPTIONS_GAME_DATA, s);
        f.setVisible(true);
    }

    private void btnBrowseGameSaveActionPerformed(java.awt.event.ActionEvent evt) {

        FolderBrowser f = new FolderBrowser(FolderBrowser.OPTIONS_GAME_SAVE, s);
        f.setVisible(true);
    }

    /**
     * mkdir creates a single level, and its result is ignored, so a missing parent or a failed
     * create is not reported.
     */
    private void createFolder(String f) {
        File dir = new File(f);

        // A folder that already exists is left as it is, so running the setup twice adds nothing.
        if (!dir.exists()) {
            new File(f).mkdir();
        }
    }

    /**
     * With replace true, any file at the destination is deleted first. With replace false, an
     * existing file is kept and nothing is copied.
     */
    private void copyFile(String from, String to, boolean replace) {

        // Remove an existing file only when it may be replaced
        File f = new File(to);
        // If the delete does not succeed, the file still exists and the copy below is skipped.
        if (f.exists() && replace) {
            f.delete();
        }
        // Copy unless the file is still there
        if (!f.exists()) {
            try {
                // Copy errors go only to JHelper.handleException, so the user sees no message and
                // Save still reports Done.
                JHelper.copyFile(from, to);
            } catch (Exception e) {
                JHelper.handleException(e);
            }
            return;
        }
    }
    // Components
    private javax.swing.JButton btnBrowseGameData;
    private javax.swing.JButton btnBrowseGameSave;
    private javax.swing.JButton btnSave;
    private javax.swing.JCheckBox chkCopyToDownloads;
    private javax.swing.JLabel lblDescGameDataPath;
    private javax.swing.JLabel lblDescGameSave;
    private javax.swing.JLabel lblUsually1;
    private javax.swing.JLabel lblUsually2;
    private javax.swing.JTextField txtGameData;
    private javax.swing.JTextField txtGameSave;
}
