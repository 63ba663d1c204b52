package selletec;

import com.lepidllama.packageeditor.dbpf.Header;
import com.lepidllama.packageeditor.dbpf.ResourceLookupPack;
import com.lepidllama.packageeditor.dbpf2.Header2;
import com.lepidllama.packageeditor.dbpf2.IndexIterator2;
import com.lepidllama.packageeditor.fileio.FileDataReader;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.tree.TreeNode;

import selletec.Sims3.JHelper;

/**
 * Tree node for folders and packages. path holds only this node's own name segment, and the root
 * holds the base folder. While a filter is applied, origChildrens keeps the unfiltered list.
 */
public class PackageNode implements TreeNode {

    // Variables
    protected ArrayList<PackageNode> childrens;
    protected ArrayList<PackageNode> origChildrens; // Used for filtering
    protected PackageNode parent;
    protected String path;
    protected String type; // Used for filtering
    protected int subtype;
    protected boolean canHasKids;
    protected boolean isFiltered;
    protected boolean typesFound;
    // Specific Object Information
    protected String itemName;
    protected String itemDescription;

    // Methods
    public PackageNode(String path) {
        childrens = new ArrayList<PackageNode>();
        origChildrens = new ArrayList<PackageNode>();
        canHasKids = true;
        isFiltered = false;
        typesFound = false;
        this.path = path;
        type = "Unknown";
    }

    // Determines the types of this node and all of its children
    public void determineTypes() {
        // Runs once per node. After typesFound is set, later calls neither reread the file nor
        // recurse into children.
        if (!typesFound) {
            // contains rather than endsWith, so "x.package.bak" is read as a package too. Any
            // other name is typed "Folder".
            if (path.contains(".package")) {
                determineType();
            } else {
                type = "Folder";
            }
            if (childrens.size() > 0) {
                // Determine children's types
                for (int i = 0; i < childrens.size(); i++) {
                    childrens.get(i).determineTypes();
                }
            }
            typesFound = true;
        }
    }

    // Determines type
    public void determineType() {

        // Trace tree to get file path
        ArrayList<String> trace = new ArrayList<String>();
        PackageNode currNode = this;
        // Walks up to the root collecting segments. For example, root "C:/Mods", folder "Sets" and
        // file "a.package" give "C:/Mods/Sets/a.package".
        while (currNode.parent != null) {
            trace.add(currNode.path);
            currNode = currNode.parent;
        }
        trace.add(currNode.path);

        // Reverse trace into string
        String path = "";
        for (int i = trace.size() - 1; i > -1; i--) {
            path = path.concat(trace.get(i));
            if (i != 0) {
                path = path.concat("/");
            }
        }

        IndexIterator2 fileIndex = null;
        try {

            // Load Package file headers
            File workingFile = new File(path);
            FileDataReader headerReader = new FileDataReader(workingFile);

            // Read original header
            Header originalHeader = new Header2();
            // The reader is closed even when reading the header throws.
            try {
                originalHeader.read(headerReader);
            } finally {
                headerReader.close();
            }

            // Iterate index
            fileIndex = new IndexIterator2(workingFile);
            boolean typeDetermined = false;
            // The first matching resource sets the type and stops, so with several kinds present,
            // index order decides. With no match, the type stays "Unknown".
            for (ResourceLookupPack fileRlp : fileIndex) {

                // Look for OBJDs (Object)
                if (fileRlp.getIndexBlock().getTypeShortName().toLowerCase().equals("objd")) {
                    type = "Object";
                    break;

                    // Look for CAS Part Data XML (CAS Part)
                } else if (fileRlp.getIndexBlock().getTypeLongName().toLowerCase().equals("cas part data xml")) {
                    type = "CAS Part";
                    break;

                    // Look for Pattern List (Pattern)
                } else if (fileRlp.getIndexBlock().getTypeLongName().toLowerCase().equals("pattern list")) {
                    type = "Pattern";
                    break;

                    // Look for Lot Descriptor (Lot)
                } else if (fileRlp.getIndexBlock().getTypeLongName().toLowerCase().equals("lot descriptor")) {
                    type = "Lot";
                    break;

                    // Look for Sim Export (Townie Data?) (Sim)
                } else if (fileRlp.getIndexBlock().getTypeLongName().toLowerCase().equals("sim export (townie data?)")) {
                    type = "Sim";
                    break;
                }
            }

            // Release file
            fileIndex.releaseFile();

        } catch (Exception e) {
            // On any error the type keeps its earlier value.
            JHelper.handleException(e);
            JHelper.releaseFile(fileIndex);
        }
    }

    // Resets filter
    public void resetFilter() {
        // The first call snapshots the children. After a filter it restores the snapshot, which is
        // a shallow copy sharing the same nodes, and resets each child too.
        if (isFiltered) {
            childrens = (ArrayList) origChildrens.clone();
            for (PackageNode kid : childrens) {
                kid.resetFilter(); // Bring back the packages filtered out of subfolders too
            }
        } else {
            origChildrens = (ArrayList) childrens.clone();
        }
        isFiltered = false;
    }

    // Filters tree by type
    public void filter(String filterType) {

        // Each filter starts from the full list, so filters never stack.
        resetFilter();

        // Recursively remove elements that are not the type and folders
        // left without children
        int i = 0;
        // i only advances when a child is kept, because remove shifts the next child into slot i.
        while (i < childrens.size()) {
            String childType = childrens.get(i).type;

            // If folder, step into it's children
            if (childType.equals("Folder")) {
                childrens.get(i).filter(filterType);

                // If no more children, delete folder. Otherwise, leave it
                if (childrens.get(i).getChildCount() == 0) {
                    childrens.remove(i);
                } else {
                    i++;
                }

                // If not proper filterType, remove
            } else if (!childType.equals(filterType)) {
                childrens.remove(i);

                // Otherwise leave it
            } else {
                i++;
            }
        }

        isFiltered = true;
    }

    // Removes a package from its parent folder
    public void seekAndDestroy(PackageNode pack) {
        // Removed from both lists so the node doesn't come back on resetFilter. pack must have a
        // parent, and the node this is called on plays no part.
        pack.parent.childrens.remove(pack);
        pack.parent.origChildrens.remove(pack);
    }

    // Child Methods
    public void addChild(PackageNode kid) {
        // determineType needs parent to build the full file path.
        kid.parent = this;
        childrens.add(kid);
    }

    public void removeChild(int position) {
        childrens.remove(position);
    }

    // TreeNode Methods
    public PackageNode getChildAt(int childIndex) {
        return childrens.get(childIndex);
    }

    public int getChildCount() {
        return childrens.size();
    }

    public TreeNode getParent() {
        return parent;
    }

    /**
     * PackageNode does not override equals, so this matches by identity.
     */
    public int getIndex(TreeNode node) {
        for (int i = 0; i < childrens.size(); i++) {
            if (childrens.get(i).equals(node)) {
                return i;
            }
        }
        return -1;
    }

    public boolean getAllowsChildren() {
        return canHasKids;
    }

    public boolean isLeaf() {
        if (childrens.size() == 0) {
            return true;
        } else {
            return false;
        }
    }

    public Enumeration children() {
        return null;
    }

    // Override toString()
    @Override
    public String toString() {
        return path;
    }
}
