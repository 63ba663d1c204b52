/*
 * Shows a Swing file chooser limited to Sims3Pack or package files and passes the chosen file to
 * the shared State. The constructor picks the filter and reopens the last used folder. When the
 * user approves a file, fileChooserActionPerformed stores its path and name in State, calls the
 * matching State firer and then hides the window. The shared lastOpenedDir lets this browser and
 * FolderBrowser each open where the last one left off.
 */
package selletec;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.filechooser.FileFilter;

public class FileBrowser extends JFrame {

    // Variables
    private State currState;
    private String filter;

    // Components
    private JFileChooser fileChooser;

    // GUI

    /**
     * Creates FileBrowser GUI
     */
    public FileBrowser(State currState, String filter) {
        this.currState = currState;
        this.filter = filter;

        initComponents();

        // The match is exact and case-sensitive: ".sims3pack" selects the Sims3Pack filter, and
        // any other string, including ".package", falls back to the package filter. A null filter
        // throws here.
        if (filter.equals(".sims3pack")) {
            fileChooser.setFileFilter(new Sims3PackFilter());
        } else {
            fileChooser.setFileFilter(new PackageFilter());
        }
        // This is skipped when no browser has stored a folder yet, so the chooser starts in its
        // own default directory.
        if (currState.lastOpenedDir != null) {
            fileChooser.setCurrentDirectory(new File(currState.lastOpenedDir));
        }
    }

    private void initComponents() {

        // X exits program
        fileChooser = new javax.swing.JFileChooser();
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        // The title comes from the "Form.title" key of the resource map that the application
        // framework holds for this class.
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(selletec.SelleTecApp.class).getContext().getResourceMap(FileBrowser.class);
        setTitle(resourceMap.getString("Form.title")); // NOI18N
        setName("Form"); // NOI18N

        fileChooser.setName("fileChooser"); // NOI18N
        // This fires for both the Open and Cancel buttons, and the handler tells them apart by the
        // action command.
        fileChooser.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fileChooserActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(fileChooser, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE));
        layout.setVerticalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(fileChooser, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE));

        pack();
    }

    // Methods

    // Reacts to user selecting file or canceling close
    private void fileChooserActionPerformed(java.awt.event.ActionEvent evt) {
        //When File selected
        if (JFileChooser.APPROVE_SELECTION.equals(evt.getActionCommand()) && fileChooser.getSelectedFile() != null) {
            // The branch depends on the file's name, not on the active filter. The test ignores
            // case and matches anywhere in the name, so "Mod.Sims3Pack" and "mod.sims3pack.bak"
            // both take the Sims3Pack path, while the filter only lists names ending in the
            // extension.
            if (fileChooser.getSelectedFile().getName().toLowerCase().contains(".sims3pack")) {
                currState.workingSims3PackPath = fileChooser.getSelectedFile().getAbsolutePath();
                currState.workingSims3PackName = fileChooser.getSelectedFile().getName();
                if (currState.workingSims3PackPath != null) {
                    // fireLoadedPack calls loadSims3Pack on the State's prog, so the State given
                    // to this browser must have its view set.
                    currState.fireLoadedPack();
                }
            } else {
                currState.workingPackagePath = fileChooser.getSelectedFile().getAbsolutePath();
                currState.workingPackageName = fileChooser.getSelectedFile().getName();
                if (currState.workingPackagePath != null) {
                    currState.fireLoadedPackage();
                }
            }

            // This is stored after the load has been fired, so the next browser opens in the
            // folder that held this file.
            currState.lastOpenedDir = fileChooser.getSelectedFile().getParent();
        }
        // The window is hidden on cancel as well as on open, and it is hidden rather than
        // disposed.
        setVisible(false);
    }

// End GUI
    // Sims3Pack Filter
    private class Sims3PackFilter extends FileFilter {

        /**
         * Directories pass so the user can navigate into them, and the extension test ignores
         * case.
         */
        public boolean accept(File f) {
            return (f.isDirectory() || f.getName().toLowerCase().endsWith(".sims3pack"));
        }

        public String getDescription() {
            return "Sims3Pack Files";
        }
    }

    // Package Filter
    private class PackageFilter extends FileFilter {

        @Override
        public boolean accept(File f) {
            return (f.isDirectory() || f.getName().toLowerCase().endsWith(".package"));
        }

        @Override
        public String getDescription() {
            return "Package Files";
        }
    }
}
