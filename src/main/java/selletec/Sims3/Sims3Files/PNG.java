/*
 * Holds a PNG resource as a Swing ImageIcon. UnSerialize decodes the entry's data into the icon.
 * Serialize redraws that icon into a premultiplied ABGR buffer of the same size and encodes it
 * with ImageIO as PNG, so the bytes returned are a fresh encoding rather than the stored data.
 */
package selletec.Sims3.Sims3Files;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import selletec.Sims3.DBPFEntry;
import selletec.Sims3.DBPFType;
import selletec.Sims3.JHelper;

public class PNG extends DBPFEntry{
	private ImageIcon image;
	
	public PNG()
	{
		typeId = DBPFType.PNG;
		fileExtension = ".png";
	}
	
	public PNG(int typeId)
	{
		this.typeId = typeId;
		fileExtension = ".png";
	}
	
	@Override
	public void UnSerialize(){
		image = new ImageIcon(data);
	}
	
	/**
	 * Needs image set by UnSerialize or setImage first. If encoding fails, handleException runs
	 * and whatever bytes reached os are returned.
	 */
	@Override
	public byte[] Serialize(){
		Image img = image.getImage();			
		
		int resizeWidth = image.getIconWidth();		
		int resizeHeight = image.getIconHeight();

		// Make a buffered image so we can draw into it
		
        BufferedImage bi = new BufferedImage(resizeWidth, resizeHeight, BufferedImage.TYPE_4BYTE_ABGR_PRE);
        Graphics2D big = bi.createGraphics();
        big.drawImage(img, 0, 0, null);
        ByteArrayOutputStream os = new ByteArrayOutputStream();

        try{
	        ImageIO.write(bi, "png", os);
        }catch(Exception e) {JHelper.handleException(e);}
		return os.toByteArray();
	}
	
	@Override
	public String ToString()
	{
		return "PNG | " + super.ToString();
	}
	
	public ImageIcon getImage() {
		return image;
	}

	public void setImage(ImageIcon value) {
		image = value;
	}
}
