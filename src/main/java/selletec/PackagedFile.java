package selletec;

/*
 * One file packed in a Sims3Pack, as its manifest lists it
 */
public class PackagedFile {

    private String name;
    private int offset;
    private int length;
    private String contentType;

    public PackagedFile(String name, int offset, int length, String contentType) {
        this.name = name;
        this.offset = offset;
        this.length = length;
        this.contentType = contentType;
    }

    public String getName() {
        return name;
    }

    // Offset from the end of the manifest
    public int getOffset() {
        return offset;
    }

    public int getLength() {
        return length;
    }

    public String getContentType() {
        return contentType;
    }
}
