/*
 * Holds each screen label as a static field, filled by load() from a Vietnamese and English pair
 * according to languageIndex, so a language change shows only after load() runs again. t chooses
 * English when languageIndex is 1 and Vietnamese for any other value, including -1. A few labels,
 * such as OK, Menu, Email and Website, are the same in both languages. format puts an account name
 * into the single %s of confirmFormat and registerFormat.
 */
package unnamed;

/**
 * Strings
 * the labels of the screens in the two languages: 0 Vietnamese, 1 English
 */
public final class Strings {

    /** the names of the two languages */
    public static final String[] languages = {"Tiếng Việt", "English"};

    /** the language of the labels; -1 until one is chosen, which loads as 0 */
    public static int languageIndex;

    /**
     * Each of these fields stays null until load() first runs.
     */
    public static String title, labelStart, selectLabel, exitLabel, cancelLabel, okLabel,
            yesLabel, noLabel, closeLabel, nextLabel, backLabel, editLabel, lienServerLabel,
            loginLongText, loginShortText, rememberText, forgetText, rememberHint, submitText,
            recoverCommandText, accountCommandText, menuCommandText, accountLabel, passwordLabel,
            confirmLabel, backFieldLabel, accountNarrow, passwordNarrow, confirmNarrow, confirmWide,
            networkTitle, termsLabel, termsOfUseLabel, registerLabel, websiteLabel, graphicsLabel,
            graphicHigh, graphicLow, gprsLabel, languageLabel, autoSmsLabel, promptTitle, restartHint,
            enterAccountAlert, invalidCharsAlert, enterPasswordAlert, enterConfirmAlert, requiredAlert,
            shortAccountAlert, mismatchAlert, connectionError, recoverPrompt, recoverTitle,
            recoverFieldLabel, recoverFieldHint, dialogTitle, confirmFormat, registerFormat,
            connectingStatus, loadingStatus, loggingInStatus, registeringStatus;

    /**
     * These arrays are built anew on each load, so an array reference kept from before a language
     * change still holds the old texts.
     */
    public static String[] registerNameParts, loadingTips;

    private static String t(final String vietnamese, final String english) {
        // Only the exact value 1 chooses English; an index outside the two languages falls back to
        // Vietnamese.
        return languageIndex == 1 ? english : vietnamese;
    }

    /** sets every label in the language of languageIndex */
    public static void load() {
        title = t("Ngôn ngữ", "Language");
        labelStart = t("Bắt đầu", "Start");
        selectLabel = t("Chọn", "Select");
        exitLabel = t("Thoát", "Exit");
        cancelLabel = t("Hủy", "Cancel");
        // Labels assigned without t are the same in either language.
        okLabel = "OK";
        yesLabel = t("Có", "Yes");
        noLabel = t("Không", "No");
        closeLabel = t("Đóng", "Close");
        nextLabel = t("Tiếp", "Next");
        backLabel = t("Trở lại", "Back");
        editLabel = t("Nhập", "Edit");
        lienServerLabel = "Server Liên";
        loginLongText = t("Đăng nhập", "Log in");
        loginShortText = t("Vào", "Go");
        rememberText = t("Nhớ", "Remember");
        forgetText = t("Bỏ nhớ", "Forget");
        rememberHint = t("Nhớ mật khẩu", "Remember me");
        submitText = t("Đăng ký", "Register");
        recoverCommandText = t("Lấy lại mật khẩu", "Recover password");
        accountCommandText = t("Xác thực tài khoản", "Verify account");
        menuCommandText = "Menu";
        accountLabel = t("Tài khoản", "Account");
        passwordLabel = t("Mật khẩu", "Password");
        confirmLabel = t("Nhập lại", "Confirm");
        backFieldLabel = "Email";
        accountNarrow = t("TK", "Acc");
        passwordNarrow = t("MK", "Pass");
        confirmNarrow = t("Lại", "Conf");
        confirmWide = t("Nhập lại", "Confirm");
        networkTitle = t("Chọn kết nối mạng", "Choose the network");
        termsLabel = t("Giới thiệu", "About");
        termsOfUseLabel = t("Điều khoản", "Terms");
        registerLabel = t("Đăng ký", "Register");
        websiteLabel = "Website";
        graphicsLabel = t("Cài đặt", "Settings");
        graphicHigh = t("Đồ họa cao", "High graphics");
        graphicLow = t("Đồ họa thấp", "Low graphics");
        gprsLabel = t("Kết nối mạng", "Network");
        languageLabel = t("Ngôn ngữ", "Language");
        autoSmsLabel = t("Tin nhắn riêng", "Auto SMS");
        promptTitle = t("Đổi ngôn ngữ? Trò chơi sẽ thoát.", "Change the language? The game will exit.");
        restartHint = t("Khởi động lại trò chơi để áp dụng.", "Restart the game to apply.");
        enterAccountAlert = t("Hãy nhập tài khoản.", "Enter the account.");
        invalidCharsAlert = t("Tài khoản chỉ gồm chữ và số.", "The account takes letters and digits only.");
        enterPasswordAlert = t("Hãy nhập mật khẩu.", "Enter the password.");
        enterConfirmAlert = t("Hãy nhập lại mật khẩu.", "Enter the password again.");
        requiredAlert = t("Hãy nhập email.", "Enter the email.");
        shortAccountAlert = t("Tài khoản phải có ít nhất 5 ký tự.", "The account needs 5 characters at least.");
        mismatchAlert = t("Mật khẩu nhập lại không khớp.", "The passwords differ.");
        connectionError = t("Không kết nối được máy chủ.", "Cannot reach the server.");
        recoverPrompt = t("Nhập tài khoản cần lấy lại mật khẩu", "The account to recover");
        recoverTitle = t("Nhập mật khẩu mới hai lần", "Enter the new password twice");
        recoverFieldLabel = t("Mật khẩu", "Password");
        recoverFieldHint = t("Nhập lại", "Confirm");
        dialogTitle = t("Xác thực tài khoản khách bằng tài khoản và email", "Verify the guest account with an account name and email");
        // Both formats carry one %s for format to fill with an account name.
        confirmFormat = t("Xác thực tài khoản %s?", "Verify the account %s?");
        registerFormat = t("Đổi mật khẩu của tài khoản %s?", "Change the password of %s?");
        connectingStatus = t("Đang kết nối...", "Connecting...");
        loadingStatus = t("Đang tải...", "Loading...");
        loggingInStatus = t("Đang đăng nhập...", "Logging in...");
        registeringStatus = t("Đang đăng ký...", "Registering...");
        // Holds the text that goes before a name and the text that goes after it, for a caller to
        // join around the name.
        registerNameParts = new String[] {t("Đăng ký tài khoản", "Register the account"), t("đồng ý?", "agreed?")};
        loadingTips = new String[] {
            t("Mẹo: nhớ mật khẩu để vào nhanh hơn.", "Tip: remember the password to log in faster."),
            t("Mẹo: xác thực tài khoản khách để giữ nhân vật.", "Tip: verify a guest account to keep its character."),
            t("Mẹo: đồ họa thấp giúp máy chạy nhanh hơn.", "Tip: low graphics run faster on small phones.")
        };
    }

    /** the format with %s replaced by the argument */
    public static String format(final String format, final String arg) {
        // Only the first %s is replaced, and a format without one comes back unchanged. Example:
        // format("Verify the account %s?", "x") finds %s at 19 and returns the first 19
        // characters, then x, then the text from 21 on, giving "Verify the account x?". A null
        // argument is joined as the text null by string concatenation.
        final int at = format.indexOf("%s");
        return at < 0 ? format : format.substring(0, at) + arg + format.substring(at + 2);
    }
}
