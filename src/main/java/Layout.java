/*
 * Holds static position tables: a layout table of six values per entry, read through Util's field
 * accessors; a list of glyph characters; and two coordinate pairs. All positions are worked out
 * once, at class initialization, from origin and anchor.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Layout table for the glyph grid and its related positions
 */
public final class Layout {

   /**
    * Later field initializers read origin and anchor by simple name, so both must stay declared
    * above them; moving them below would be an illegal forward reference.
    */
   private static int[] origin = {0, 60};
   /**
    * With origin {0, 60} this evaluates to {10, 150}. Cells step 36 across six columns, so x runs
    * 10 to 190. Rows step 36 down: four full rows at y 150, 186, 222 and 258, then three cells at
    * y 294.
    */
   private static int[] anchor = {origin[0] + 10, origin[1] + 90};

   /**
    * The layout table, six values per entry
    */
   public static final int[] layout
      = {1,1,0,0,0,0,
         1,2,origin[0],origin[1],0,0,
         5,46,120,origin[1]+10,Graphics.HCENTER|Graphics.VCENTER,0,
         // One cell per glyph
         3,3,anchor[0],anchor[1],0,0,
         3,3,anchor[0]+36,anchor[1],0,0,
         3,3,anchor[0]+72,anchor[1],0,0,
         3,3,anchor[0]+108,anchor[1],0,0,
         3,3,anchor[0]+144,anchor[1],0,0,
         3,3,anchor[0]+180,anchor[1],0,0,
         3,3,anchor[0],anchor[1]+36,0,0,
         3,3,anchor[0]+36,anchor[1]+36,0,0,
         3,3,anchor[0]+72,anchor[1]+36,0,0,
         3,3,anchor[0]+108,anchor[1]+36,0,0,
         3,3,anchor[0]+144,anchor[1]+36,0,0,
         3,3,anchor[0]+180,anchor[1]+36,0,0,
         3,3,anchor[0],anchor[1]+72,0,0,
         3,3,anchor[0]+36,anchor[1]+72,0,0,
         3,3,anchor[0]+72,anchor[1]+72,0,0,
         3,3,anchor[0]+108,anchor[1]+72,0,0,
         3,3,anchor[0]+144,anchor[1]+72,0,0,
         3,3,anchor[0]+180,anchor[1]+72,0,0,
         3,3,anchor[0],anchor[1]+108,0,0,
         3,3,anchor[0]+36,anchor[1]+108,0,0,
         3,3,anchor[0]+72,anchor[1]+108,0,0,
         3,3,anchor[0]+108,anchor[1]+108,0,0,
         3,3,anchor[0]+144,anchor[1]+108,0,0,
         3,3,anchor[0]+180,anchor[1]+108,0,0,
         3,3,anchor[0],anchor[1]+144,0,0,
         3,3,anchor[0]+36,anchor[1]+144,0,0,
         3,3,anchor[0]+72,anchor[1]+144,0,0,
         6,6,0,356,0,0,
         3,22,210,367,0,0,
         3,26,10,367,0,0,
         };

   /**
    * 27 characters, the same as the number of grid cell entries in the layout table above.
    */
   public static final char[] glyphs = new char[] { 'A','B','C','D','E','F',
                                                    'G','H','I','J','K','L',
                                                    'M','N','O','P','Q','R',
                                                    'S','T','U','V','W','X',
                                                    'Y','Z','~' };

    /**
     * With the origin above, this evaluates to {120, 95}.
     */
    public static final int[] bounds = new int[] {120, origin[1]+35};


    public static final int[] offset = new int[] {0, 0};
}
