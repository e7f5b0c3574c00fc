/*
 * Fills the box black, outlines it grey, then copies each quarter of the frame image onto the
 * matching corner. For corners 0 to 3, bit 0 picks right and bit 1 picks bottom. For example,
 * corner 3 copies the image's lower-right quarter to x + w - cornerWidth, y + h - cornerHeight.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws a framed box: black inside, a grey border, and the four quarters of the frame image as its
 * corners. Leaves the colour white.
 */
public final class FrameDrawer {
    static void draw(Graphics g, Image image, int x, int y, int w, int h) {
        int cornerWidth = image.getWidth() / 2;
        int cornerHeight = image.getHeight() / 2;
        g.setColor(0);
        g.fillRect(x, y, w, h);
        g.setColor(0x3D3D3D);
        g.drawRect(x, y, w - 1, h - 1);
        for (int corner = 0; corner < 4; corner++) {
            int right = corner & 1;
            int bottom = corner >> 1;
            g.drawRegion(image, right * cornerWidth, bottom * cornerHeight, cornerWidth, cornerHeight, 0,
                    x + right * (w - cornerWidth), y + bottom * (h - cornerHeight), Graphics.TOP | Graphics.LEFT);
        }
        g.setColor(0xFFFFFF);
    }
}
