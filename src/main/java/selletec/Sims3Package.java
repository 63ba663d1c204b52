package selletec;

import java.util.ArrayList;

/*
 * The manifest of a Sims3Pack: its description and packed files
 */
public class Sims3Package {

    private String type;
    private String subtype;
    private String minReqVersion;
    private String displayName;
    private String description;
    private ArrayList<PackagedFile> packedFiles = new ArrayList<PackagedFile>();

    public Sims3Package(String type, String subtype, String minReqVersion, String displayName, String description) {
        this.type = type;
        this.subtype = subtype;
        this.minReqVersion = minReqVersion;
        this.displayName = displayName;
        this.description = description;
    }

    public ArrayList<PackagedFile> getPackedFiles() {
        return packedFiles;
    }

    public String getType() {
        return type;
    }

    public String getSubtype() {
        return subtype;
    }

    public String getMinReqVersion() {
        return minReqVersion;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDescription() {
        return description;
    }
}
