/*
 * Integer maths helpers: sine and cosine in whole degrees scaled by 1024 from quarter-wave tables,
 * atan2 by searching a tangent table, an integer-root distance, random ranges, a recursive string
 * split and a graphics reset. initTables must run before cos, cosMul or atan2, because it derives
 * cosTable and tanInvTable from sinTable. A single Random is shared by both random helpers.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import java.util.Random;

import main.Game;

public final class TrigMath
{

    public static final int sin(int angle)
    {
        int temp;
        // Folds the angle into the first quadrant and sets the sign from the quadrant. For
        // example, sin(210) = -sinTable[30] = -512.
        angle = normalizeAngle(angle);
        if(angle >= 0 && angle < 90)
            temp = sinTable[angle];
        else
        if(angle >= 90 && angle < 180)
            temp = sinTable[180 - angle];
        else
        if(angle >= 180 && angle < 270)
            temp = -sinTable[angle - 180];
        else
            temp = -sinTable[360 - angle];
        return temp;
    }

    public static final int cos(int angle)
    {
        int temp;
        // For example, cos(120) = -cosTable[60] = -sinTable[30] = -512.
        angle = normalizeAngle(angle);
        if(angle >= 0 && angle < 90)
            temp = cosTable[angle];
        else
        if(angle >= 90 && angle < 180)
            temp = -cosTable[180 - angle];
        else
        if(angle >= 180 && angle < 270)
            temp = -cosTable[angle - 180];
        else
            temp = cosTable[360 - angle];
        return temp;
    }

    // Angle in degrees (0..359) of the vector (x, y), looked up in the tangent table
    public static final int atan2(int x, int y)
    {
        int temp;
        if(x != 0)
        {
            // The ratio y/x is scaled by 1024 with its sign dropped, so the table search yields a
            // 0 to 90 reference angle. The quadrant is restored afterwards: (1,1) gives 45, (-1,1)
            // gives 135 and (1,-1) gives 315.
            int j = (y << 10) / x;
            j = Math.abs(j);
            int index = 0;
            // The search always stops by index 90, whose entry is Integer.MAX_VALUE.
            for(int i = 0; i <= 90; i++)
                if(tanInvTable[i] >= j)
                {
                    index = i;
                    break;
                }

            if(y >= 0 && x < 0)
                index = 180 - index;
            if(y < 0 && x < 0)
                index += 180;
            if(y >= 0 || x < 0)
                return index;
            temp = 360 - index;
        } else
        {
            temp = y <= 0 ? 270 : 90;
        }
        return temp;
    }

    public static final int normalizeAngle(int angle)
    {
        // Only one turn is added or removed, so the input must lie between -360 and 719.
        if(angle >= 360)
            angle -= 360;
        if(angle < 0)
            angle += 360;
        return angle;
    }

    public static int cosMul(int i, int j)
    {
        // Scales j by the cosine. For example, cosMul(60, 100) = 512 * 100 >> 10 = 50.
        return cos(normalizeAngle(i)) * j >> 10;
    }

    public static int sinMul(int i, int j)
    {
        return sin(normalizeAngle(i)) * j >> 10;
    }

    public static int randomRange(int minValue, int maxValue)
    {
        // maxValue is exclusive and must exceed minValue, or nextInt throws
        // IllegalArgumentException.
        return minValue + random.nextInt(maxValue - minValue);
    }

    // Integer square root of the squared distance, by Newton's iteration
    public static int distance(int x1, int y1, int x2, int y2)
    {
        int i = (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2);
        // Identical points return 0, which also keeps the division below from dividing by zero.
        if(i <= 0)
            return 0;
        // For (0,0) to (3,4), i = 25 and the guesses go 13, 6, 5. The loop stops when two
        // successive guesses differ by at most 1, returning 5.
        int j = (i + 1) / 2;
        do
        {
            int k = j;
            j = j / 2 + i / (j << 1);
            if(Math.abs(k - j) <= 1)
                return j;
        } while(true);
    }

    public static int randomInt(int maxValue)
    {
        // Returns 0 to maxValue - 1.
        return random.nextInt(maxValue);
    }

    public static int abs(int i)
    {
        return i <= 0 ? -i : i;
    }

    public static void initTables()
    {
        cosTable = new short[91];
        tanInvTable = new int[91];
        for(int i = 0; i <= 90; i++)
        {
            // Cosine is sine mirrored about 45 degrees. Each tangent is stored scaled by 1024, so
            // entry 45 is 1024 and entry 90, where the cosine is 0, is Integer.MAX_VALUE.
            cosTable[i] = sinTable[90 - i];
            if(cosTable[i] == 0)
                tanInvTable[i] = Integer.MAX_VALUE;
            else
                tanInvTable[i] = (sinTable[i] << 10) / cosTable[i];
        }

    }

    public static void resetView(Graphics g)
    {
        // Undoes any translation and clips drawing to the whole screen.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, Game.screenWidth, Game.screenHeight);
    }

    public static String[] splitString(String sValue, String sToken, int partsCount)
    {
        int temp = sValue.indexOf(sToken);
        String result[];
        if(temp >= 0)
        {
            // Each call strips the first token and recurses, and the deepest call allocates the
            // array. On the way back each level stores its prefix, so "a,b,c" split on "," at 0
            // gives {"a", "b", "c"}.
            result = splitString(sValue.substring(temp + sToken.length()), sToken, partsCount + 1);
        } else
        {
            result = new String[partsCount + 1];
            temp = sValue.length();
        }
        result[partsCount] = sValue.substring(0, temp);
        return result;
    }

    // Sine of 0..90 degrees, scaled by 1024
    private static short sinTable[] = {
        0, 18, 36, 54, 71, 89, 107, 125, 143, 160, 
        178, 195, 213, 230, 248, 265, 282, 299, 316, 333, 
        350, 367, 384, 400, 416, 433, 449, 465, 481, 496, 
        512, 527, 543, 558, 573, 587, 602, 616, 630, 644, 
        658, 672, 685, 698, 711, 724, 737, 749, 761, 773, 
        784, 796, 807, 818, 828, 839, 849, 859, 868, 878, 
        887, 896, 904, 912, 920, 928, 935, 943, 949, 956, 
        962, 968, 974, 979, 984, 989, 994, 998, 1002, 1005, 
        1008, 1011, 1014, 1016, 1018, 1020, 1022, 1023, 1023, 1024, 
        1024
    };
    /**
     * Null until initTables runs.
     */
    private static short cosTable[];
    private static int tanInvTable[];
    private static Random random = new Random();
}
