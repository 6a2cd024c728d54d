/*
 * Holds static values shared across screens. These are the glyph string and width table that
 * MenuScreen hands to its ImageFont, and the channel ID, MOD name and session buffers that MCity
 * fills at startup. startPayment sends a purchase request and is called by both MenuScreen and
 * PlayScreen.
 */
package screen;

import core.Scene;

import java.util.Vector;

public final class GameData {
    public static String frameTimeText;
    public static String frameDeltaText;
    public static String glyphChars;
    public static int[] glyphWidths;
    public static String channelId;
    public static String maxFrameTimeText;
    
    public static byte[][] sessionBuffers;
    public static String modName;

    public static String paintTimeText;
    
    static {
        String[] skillNames = new String[]{"Hồi phục 10% máu", "Tăng 25% đòn đánh", "Kháng 25% đòn đánh", "Phản lại 25% đòn", "Hồi phục 20% máu", "Tăng 50% đòn đánh", "Kháng 50% đòn đánh", "Phản lại 50% đòn"};
        String[] skillCosts = new String[]{"200", "200", "500", "500", "5", "5", "10", "10"};
        String[] emptyNames = new String[]{"", "", "", "", ""};
        String[] storyLines = new String[]{"Ở sâu trong khu rừng phía sau Thành phố, có những ngôi làng bí ẩn.", "Mỗi ngôi làng đều cất giữ một báu vật của riêng mình.", "Chỉ có ta mới có bản đồ tới những ngôi làng đó.", "Các ngươi đã sẵn sàng để truy lùng những báu vật đó chưa ?", "Hãy bắt đầu khám phá ngôi làng đầu tiên"};
        // The glyph string and the width table both hold 42 entries, one width per character, and
        // MenuScreen passes them together to its ImageFont constructor.
        glyphChars = "0123456789+-%$:ABCDEFGHIJKLMNOPQRSTUVWXYZ ";
        glyphWidths = new int[]{5, 3, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 7, 5, 3, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 7, 6, 5, 5, 5, 5, 5, 5, 5, 5, 7, 5, 5, 5, 4};
        int[] thresholds = new int[]{25, 100, 200, 375, 600};
        new Vector();
    }

    public GameData()
    {
    }
    
    /**
     * Creates an SmsSender from the message body, destination, success text and calling scene,
     * then starts it; MenuScreen and PlayScreen each pass themselves as the scene.
     */
    public static void startPayment(String code, String phone, Scene scene, String successMessage) {
                new SmsSender(code, phone, successMessage, scene).start();
    }

}
