/*
 * Runs the login screen of the game: account and password fields with a remember-me checkbox, a
 * four-field registration form, a terms panel and several menus and dialogs. Every button carries
 * a numeric action id, and onAction dispatches on it to persist settings, open dialogs or start
 * network calls through BotController. The flags registerMode and showingTerms set what update,
 * paint, handleInput and onKey do. focusIndex is moved by keys and taps and applied to the fields
 * by updateFocus. update reselects the soft commands every frame, and multi-step dialogs pass
 * entered text between action ids through the dialog* fields.
 */
package unnamed;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.AngelChip;
import main.AppConfig;
import main.Game;

/**
 * Acts as the ButtonListener of every Button it creates, so each press comes back to onAction with
 * the id given at construction.
 */
public final class LoginScreen extends BaseScreen2 implements ButtonListener {
    private InputField accountField;
    private InputField passwordField;
    private InputField confirmField;
    private InputField extraField;
    /**
     * Focus slot: 0 is account and 1 is password. 2 is the remember checkbox in login mode but the
     * confirm field in register mode. 3 is the extra field and exists only in register mode.
     */
    private int focusIndex;

    /**
     * Shared by all four fields and clamped to 70..99 in the constructor.
     */
    private int fieldWidth;
    /**
     * Eased toward slideTargetY by halving the gap each update; both are reset to start above the
     * screen at -50.
     */
    private int slideY;
    private int slideTargetY;

    private boolean rememberLogin = false;

    private boolean registerMode = false;

    private boolean showingTerms = false;

    private Button loginCommand;
    private Button rememberCommand;
    private Button accountCommand;
    private Button recoverCommand;
    private Button submitCommand;
    private Button menuCommand;

    /**
     * Package-wide and static, so it survives new LoginScreen instances. It is set to 1 or 2 by
     * the test logins and adds a local entry at the top of the server menu.
     */
    static int localServerMode = 0;

    private Image logoImage = Game.loadImage("/tt.png");

    private int panelWidth;
    private int panelHeight;
    private int panelX;
    private int panelY;
    private int fieldY;

    private String[] tipLines;
    /**
     * -1 means tips are not rotating; action 20001 sets it to a real index, and update then
     * advances it every 100 frames.
     */
    private int tipIndex = -1;

    /**
     * bounceStep, bounceSpeed, bounceOffset and bounceDirection together drive the swing traced in
     * update, starting at offset -40 with zero speed.
     */
    private int bounceStep = 2;

    private int bounceSpeed = 0;

    private int bounceOffset = -40;

    private int bounceDirection = 1;

    /**
     * Static, so once a login has been sent, later instances of the screen also show the session's
     * version string instead of the fixed one.
     */
    private static boolean loggedIn;

    /**
     * dialogAccount, dialogPassword and dialogConfirm carry entered text from one dialog action to
     * the next, for example 20041 to 200411 to 200421.
     */
    private String dialogAccount;

    private String dialogPassword;

    private String dialogConfirm;

    public final void onShow() {
        // A random name is created only once, on the first show; later shows keep the stored
        // value.
        if (SettingsStore.getString("random") == null) {
            SettingsStore.putString("random", LoginMenu.generateRandomName());
        }
        this.slideY = -50;
        GameState.viewHeight = Game.screenHeight;
        if (Game.screenMode == 2) {
            Game.setBackground(0);
        } else {
            Game.setBackground(Constants.backgroundId);
        }
        super.onShow();
        if (GameState.current != null) {
            GameState.current = null;
        }
        // An existing menu is replaced by a fresh MenuScreen, which drops any menu left open; when
        // no menu exists, it stays null.
        if (Game.menu != null) {
            Game.menu = new MenuScreen();
        }
        int gprsSetting;
        // Stored values come from setUseGprs: 1 is GPRS and 2 is 3G/Wifi. Zero or less means no
        // choice yet, so the dialog is shown; values above 2 leave Game.useGprs as it is.
        if ((gprsSetting = SettingsStore.getInt("isGPRS")) <= 0) {
            showNetworkDialog();
        } else if (gprsSetting == 1) {
            Game.useGprs = true;
        } else if (gprsSetting == 2) {
            Game.useGprs = false;
        }
    }

    public LoginScreen() {
        // millis % 9 gives 0..8, and the results 5 and 6 are mapped to 4, so the background is one
        // of 0..4 or 7..8.
        if ((Constants.backgroundId = (byte) (System.currentTimeMillis() % 9L)) == 5 || Constants.backgroundId == 6) {
            Constants.backgroundId = 4;
        }
        GameState.setMenuMode(true);
        GameState.backgroundScroll = 100;
        // Screens taller than 200 px place the slide target 80 px above center, smaller ones 65
        // px.
        if (Game.screenHeight > 200) {
            this.slideTargetY = Game.centerY - 80;
        } else {
            this.slideTargetY = Game.centerY - 65;
        }
        this.slideY = -50;
        // Example: a 240 px screen gives 210, clamped down to 99; a 96 px screen gives 66, raised
        // to 70.
        this.fieldWidth = Game.screenWidth - 30;
        if (this.fieldWidth < 70) {
            this.fieldWidth = 70;
        }
        if (this.fieldWidth > 99) {
            this.fieldWidth = 99;
        }
        // The fields must exist before the saved account and password are loaded into them below.
        createFields();

        // Remember defaults to on; only a stored "check" of 2 turns it off, and any value other
        // than 1 or 2 keeps the default.
        this.rememberLogin = true;
        int rememberSetting;
        if ((rememberSetting = SettingsStore.getInt("check")) == 1) {
            this.rememberLogin = true;
        } else if (rememberSetting == 2) {
            this.rememberLogin = false;
        }
        this.accountField.setText(SettingsStore.getString("acc"));
        this.passwordField.setText(SettingsStore.getString("pass"));

        // With remember off, the fields are blanked again after loading, so saved credentials are
        // not shown.
        if (!this.rememberLogin) {
            this.accountField.setText(null);
            this.passwordField.setText(null);
        }
        this.focusIndex = 0;

        this.loginCommand = new Button(Game.screenWidth > 200 ? Strings.loginLongText : Strings.loginShortText, this, 2000, null);
        this.rememberCommand = new Button(Strings.rememberText, this, 2001, null);
        this.submitCommand = new Button(Strings.submitText, this, 2002, null);
        this.recoverCommand = new Button(Strings.recoverCommandText, this, 2004, null);
        this.accountCommand = new Button(Strings.accountCommandText, this, 2005, null);
        super.leftCommand = this.menuCommand = new Button(Strings.menuCommandText, this, 2003, null);

        // Wide touch screens get the login button as the right soft command with no center
        // command. Other devices use a center login command and the account field's own command on
        // the right.
        if (Game.isTouchScreen && Game.screenWidth >= 320) {
            centerCommand = null;
            super.rightCommand = this.loginCommand;
        } else {
            centerCommand = this.loginCommand;
            super.rightCommand = this.accountField.command;
        }
    }

    private void createFields() {
        // Both the constructor and mode switches call this, and each call creates new InputField
        // objects, so the earlier field objects and their text are discarded.
        this.fieldY = Game.centerY - BaseScreen2.itemHeight - 5;

        // Short screens pin the first field at 20, and register mode on screens up to 240 px uses
        // 46 to fit all four rows. Each later field sits 35 px below the previous one, for example
        // 46, 81, 116, 151.
        if (Game.screenHeight <= 160) {
            this.fieldY = 20;
        }
        if (this.registerMode && Game.screenHeight <= 240) {
            this.fieldY = 46;
        }
        this.accountField = new InputField();
        this.accountField.label = Strings.accountLabel;
        this.accountField.x = Game.centerX - 20;
        this.accountField.y = this.fieldY;
        this.accountField.width = this.fieldWidth;
        this.accountField.height = BaseScreen2.itemHeight + 2;
        this.accountField.focused = true;
        this.accountField.setInputMode(3);
        // The static midlet and main screen references are set on InputField here, on every
        // rebuild.
        InputField.midlet = AngelChip.midlet;
        InputField.mainScreen = AppConfig.mainScreen;

        this.passwordField = new InputField();
        this.passwordField.label = Strings.passwordLabel;
        this.passwordField.x = Game.centerX - 20;
        // fieldY is advanced in place, so after the method it holds the last field's y, 105 px
        // below the first.
        this.passwordField.y = this.fieldY += 35;
        this.passwordField.width = this.fieldWidth;
        this.passwordField.height = BaseScreen2.itemHeight + 2;
        this.passwordField.focused = false;
        this.passwordField.setInputMode(2);

        this.confirmField = new InputField();
        this.confirmField.label = Strings.confirmLabel;
        this.confirmField.x = Game.centerX - 20;
        this.confirmField.y = this.fieldY += 35;
        this.confirmField.width = this.fieldWidth;
        this.confirmField.height = BaseScreen2.itemHeight + 2;
        this.confirmField.focused = false;
        this.confirmField.setInputMode(2);

        this.extraField = new InputField();
        this.extraField.label = Strings.backFieldLabel;
        this.extraField.x = Game.centerX - 20;
        this.extraField.y = this.fieldY += 35;
        this.extraField.width = this.fieldWidth;
        this.extraField.height = BaseScreen2.itemHeight + 2;
        this.extraField.focused = false;
        this.extraField.setInputMode(0);
    }

    private void showNetworkDialog() {
        // The dialog's buttons return 3000 for 3G/Wifi and 3001 for GPRS to onAction, where
        // setUseGprs stores the choice.
        Game.dialog.show(Strings.networkTitle, new Button("3G/Wifi", this, 3000, null), null, new Button("GPRS", this, 3001, null));
        Game.activeDialog = Game.dialog;
    }

    private static void setUseGprs(boolean useGprs) {
        Game.useGprs = useGprs;
        // Stores 1 or 2, the values onShow reads back to skip the dialog on later shows.
        SettingsStore.putInt("isGPRS", useGprs ? 1 : 2);
    }

    public final void update() {
        // The background scroll wraps to 100 after passing three screen widths plus 100, for
        // example after 820 on a 240 px screen.
        if (++GameState.backgroundScroll > Game.screenWidth * 3 + 100) {
            GameState.backgroundScroll = 100;
        }

        this.accountField.update();

        this.passwordField.update();

        // The confirm and extra fields are updated only while the registration form is shown.
        if (this.registerMode) {

            this.confirmField.update();

            this.extraField.update();
        }
        LoginScreen self = this;
        if (self.slideTargetY != self.slideY) {
            // Shift binds looser than minus, so the gap is halved. Example: target 80 from -50
            // moves by 65 to 15, then by 32 to 47. A gap of 1 halves to 0, so when approaching
            // from below, the value settles one pixel under the target.
            self.slideY += self.slideTargetY - self.slideY >> 1;
        }
        // Commands are recomputed every frame, so any command set elsewhere is overwritten here
        // unless a branch leaves it alone. On touch screens the terms view creates a new Button on
        // each frame.
        if (Game.isTouchScreen) {
            centerCommand = null;
            if (this.registerMode) {
                super.rightCommand = this.submitCommand;
            } else if (this.showingTerms) {
                super.rightCommand = new Button(Strings.termsOfUseLabel, this, 1008, null);
            } else {
                super.rightCommand = this.loginCommand;
            }
        } else if (this.registerMode) {
            centerCommand = this.submitCommand;
        } else if (this.showingTerms) {
            centerCommand = null;
        } else if (this.focusIndex == 2) {
            centerCommand = this.rememberCommand;
            // The label shows the action the press will take: forget when remember is on, remember
            // when it is off.
            if (this.rememberLogin) {
                this.rememberCommand.label = Strings.forgetText;
            } else {
                this.rememberCommand.label = Strings.rememberText;
            }
        } else {
            centerCommand = this.loginCommand;
        }
        // Bounce animation: the offset swings back and forth while the speed stays non-negative
        if (this.bounceSpeed >= 0) {
            this.bounceOffset += this.bounceDirection * this.bounceSpeed;
            this.bounceSpeed += this.bounceDirection * this.bounceStep;
            if (this.bounceSpeed <= 0) {
                this.bounceDirection = -this.bounceDirection;
            }
            if (this.bounceOffset > 0) {
                this.bounceDirection = -this.bounceDirection;
                this.bounceSpeed -= 2 * this.bounceStep;
            }
        }
        // Every 100 frames the next loading tip is wrapped to the screen width minus 40, wrapping
        // to tip 0 after the last.
        if (this.tipIndex >= 0 && Game.frameCount % 100 == 0) {
            this.tipIndex++;
            if (this.tipIndex >= Strings.loadingTips.length) {
                this.tipIndex = 0;
            }
            this.tipLines = TextRenderer.regular.wrap(Strings.loadingTips[this.tipIndex], Game.screenWidth - 40);
        }
    }

    public final void onKey(int key) {
        // Keys go only to the focused field, with confirm and extra considered only in register
        // mode. The base screen receives every key afterwards in all cases.
        if (this.accountField.focused) {
            this.accountField.onKey(key);
        } else if (this.passwordField.focused) {
            this.passwordField.onKey(key);
        } else if (this.registerMode) {
            if (this.confirmField.focused) {
                this.confirmField.onKey(key);
            } else if (this.extraField.focused) {

                this.extraField.onKey(key);
            }
        }
        super.onKey(key);
    }

    public final void onPause() {
        super.onPause();
    }

    public final void paint(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
        Game.drawScene(graphics);
        // The terms view draws a fixed 170x115 panel with the logo and a fixed info block at 12 px
        // line spacing. Its text x comes from panelX, which action 1007 sets when it opens this
        // view.
        if (this.showingTerms) {
            int y = this.accountField.y - 45;
            if (Game.screenHeight <= 220) {
                y += 5;
            }
            Painter.drawPanel(Game.centerX - 85, this.accountField.y - 15, 170, 115, graphics);
            // On screens shorter than 250 px, the logo is hidden in register mode.
            if (this.logoImage != null && (!this.registerMode || Game.screenHeight >= 250)) {
                graphics.drawImage(this.logoImage, Game.centerX, y, Graphics.HCENTER | Graphics.VCENTER);
            }
            int textX = this.panelX + 10;
            y += 30;

            graphics.setColor(Painter.highlightColor);
            // The label's box is its text width plus 22, starting 12 px left of the centered text.
            // Example: a 60 px label gives a box from centerX-42 that is 82 px wide.
            graphics.fillRoundRect(Game.centerX - TextRenderer.large.measure(Strings.termsLabel) / 2 - 12, y + 7, TextRenderer.large.measure(Strings.termsLabel) + 22, 24, 6, 6);

            graphics.setColor(Painter.borderColor);
            graphics.drawRoundRect(Game.centerX - TextRenderer.large.measure(Strings.termsLabel) / 2 - 12, y + 7, TextRenderer.large.measure(Strings.termsLabel) + 22, 24, 6, 6);

            TextRenderer.large.drawText(graphics, Strings.termsLabel, Game.centerX, y + 12, 2);
            y += 35;
            TextRenderer font = TextRenderer.regular;
            y += 5;
            font.drawText(graphics, "Name: ", textX + 5, y, 0);
            TextRenderer.bold.drawText(graphics, "NinjaSchool World", textX + 45, y, 0);
            y += 12;
            font.drawText(graphics, "Version: ", textX + 5, y, 0);
            TextRenderer.bold.drawText(graphics, "1.1.9", textX + 60, y, 0);
            y += 12;
            font.drawText(graphics, "Company: ", textX + 5, y, 0);
            TextRenderer.bold.drawText(graphics, "Example Studio", textX + 60, y, 0);
            y += 12;
            font.drawText(graphics, "Email support: ", textX + 5, y, 0);
            font = TextRenderer.link;
            y += 12;
            font.drawText(graphics, "support@studio.example", textX + 5, y, 0);
        } else {
            // The logo anchor sits 45 px above the account field, or 40 px on screens up to 220 px
            // tall.
            int y = this.accountField.y - 45;
            if (Game.screenHeight <= 220) {
                y += 5;
            }
            // The form is drawn only while no dialog is open. During a dialog, the wrapped loading
            // tips are drawn instead, 10 px apart, once login has started them.
            if (Game.activeDialog == null) {

                // The panel grows from 115 to 150 px tall in register mode to hold the two extra
                // rows.
                Painter.drawPanel(Game.centerX - 85, this.accountField.y - 15, 170, !this.registerMode ? 115 : 150, graphics);
                if (Game.screenHeight > 160 && this.logoImage != null) {
                    graphics.drawImage(this.logoImage, Game.centerX, y, Graphics.HCENTER | Graphics.VCENTER);
                }
                this.accountField.draw(graphics);
                this.passwordField.draw(graphics);

                if (this.registerMode) {
                    this.confirmField.draw(graphics);

                    this.extraField.draw(graphics);

                }
                graphics.drawRect(0, 0, Game.screenWidth, Game.screenHeight);

                int labelOffset;
                // Wide screens put labels 57 or 58 px left of the fields and shift the checkbox
                // row by 10. Narrow screens use short labels 35 px to the left and no shift.
                if (Game.screenWidth > 200) {
                    TextRenderer.bold.drawText(graphics, Strings.accountLabel, this.accountField.x - 57, this.accountField.y + 7, 0);

                    TextRenderer.bold.drawText(graphics, Strings.passwordLabel, this.passwordField.x - 57, this.passwordField.y + 7, 0);
                    if (this.registerMode) {
                        // The confirm label is split over two lines, at y-1 and y+13, beside one
                        // field.
                        TextRenderer.bold.drawText(graphics, Strings.confirmWide, this.confirmField.x - 58, this.confirmField.y - 1, 0);
                        TextRenderer.bold.drawText(graphics, Strings.passwordLabel, this.confirmField.x - 58, this.confirmField.y + 13, 0);
                        TextRenderer.bold.drawText(graphics, Strings.backFieldLabel, this.extraField.x - 57, this.extraField.y + 7, 0);
                    }
                    labelOffset = 10;
                } else {
                    TextRenderer.bold.drawText(graphics, Strings.accountNarrow, this.accountField.x - 35, this.accountField.y + 7, 0);

                    TextRenderer.bold.drawText(graphics, Strings.passwordNarrow, this.passwordField.x - 35, this.passwordField.y + 7, 0);
                    if (this.registerMode) {
                        TextRenderer.bold.drawText(graphics, Strings.confirmNarrow, this.confirmField.x - 35, this.confirmField.y - 1, 0);
                        TextRenderer.bold.drawText(graphics, Strings.passwordNarrow, this.confirmField.x - 35, this.confirmField.y + 13, 0);
                        TextRenderer.bold.drawText(graphics, Strings.backFieldLabel, this.extraField.x - 35, this.extraField.y + 7, 0);
                    }
                    labelOffset = 0;
                }
                // In login mode the confirm field is not drawn, but its y still positions the
                // remember row, which is highlighted when focusIndex is 2.
                if (!this.registerMode) {
                    Painter.drawCheckbox(graphics, this.accountField.x - 20 + labelOffset, this.confirmField.y + 5, this.rememberLogin, this.focusIndex == 2);
                    TextRenderer.large.drawText(graphics, Strings.rememberHint, this.accountField.x + labelOffset, this.confirmField.y + 4, 0);
                }
            } else if (this.tipLines != null) {
                for (int i = 0; i < this.tipLines.length; i++) {
                    TextRenderer.bold.drawText(graphics, this.tipLines[i], Game.screenWidth / 2, this.accountField.y - 15 + i * 10, 2);
                }
            }
        }
        String versionString = "1.1.9";
        // The fixed version text is replaced by the session's string once any login has been sent
        // from this screen.
        if (loggedIn) {
            versionString = AppSession.getInstance().versionString;
        }
        TextRenderer.small.drawText(graphics, versionString, Game.screenWidth - 5, 5, 1);
        super.paint(graphics);
    }

    public final void handleInput() {
        // The terms view takes only the base screen's input; the focus keys and taps are ignored.
        if (this.showingTerms) {
            super.handleInput();
            Game.clearInput();
            return;
        }
        // Up and down move focus and wrap over 0..2 in login mode or 0..3 in register mode.
        // Example: down from 2 in login mode goes to 0.
        if (Game.keys[2]) {
            this.focusIndex--;
            if (this.focusIndex < 0) {
                this.focusIndex = this.registerMode ? 3 : 2;
            }
        } else if (Game.keys[8]) {
            this.focusIndex++;
            if (this.focusIndex > (this.registerMode ? 3 : 2)) {
                this.focusIndex = 0;
            }
        }
        if (Game.keys[2] || Game.keys[8]) {
            Game.clearInput();
            updateFocus();
        }
        // Any press calls updateFocus, even one outside every field. In register mode both lower
        // fields are tested, and the extra field wins if both match.
        if (Game.pointerDown) {
            if (Game.pointerIn(this.accountField.x, this.accountField.y, this.accountField.width, this.accountField.height)) {
                this.focusIndex = 0;
            } else if (Game.pointerIn(this.passwordField.x, this.passwordField.y, this.passwordField.width, this.passwordField.height)) {
                this.focusIndex = 1;
            } else if (this.registerMode) {
                if (Game.pointerIn(this.confirmField.x, this.confirmField.y, this.confirmField.width, this.confirmField.height)) {
                    this.focusIndex = 2;
                }
                if (Game.pointerIn(this.extraField.x, this.extraField.y, this.extraField.width, this.extraField.height)) {
                    this.focusIndex = 3;
                }
            } else if (Game.pointerIn(this.accountField.x - 20, Game.centerY + 40, 80, 20)) {
                this.rememberLogin = !this.rememberLogin;
                this.focusIndex = 2;
            }
            updateFocus();
        }
        // Input is cleared after the base handler, so each press is processed only once.
        super.handleInput();
        Game.clearInput();
    }

    /**
     * Sets which field is focused from focusIndex. On keypad devices it also puts that field's
     * command on the right soft key; on touch screens it leaves the right command as it was.
     */
    private void updateFocus() {
        Button command;
        if (this.focusIndex == 1) {
            this.accountField.focused = false;
            this.passwordField.focused = true;
            this.confirmField.focused = false;

            this.extraField.focused = false;

            if (Game.isTouchScreen) {
                return;
            }
            command = this.passwordField.command;
        } else if (this.focusIndex == 0) {
            this.accountField.focused = true;
            this.passwordField.focused = false;
            this.confirmField.focused = false;

            this.extraField.focused = false;

            if (Game.isTouchScreen) {
                return;
            }
            command = this.accountField.command;
        } else {
            // Slot 2 focuses no text field in login mode, because it is the checkbox. In register
            // mode it is the confirm field.
            if (this.focusIndex == 2) {
                this.accountField.focused = false;
                this.passwordField.focused = false;

                this.extraField.focused = false;

                if (this.registerMode) {
                    this.confirmField.focused = true;
                    super.rightCommand = !Game.isTouchScreen ? this.confirmField.command : super.rightCommand;
                    return;
                }
                return;
            }
            this.accountField.focused = false;
            this.passwordField.focused = false;
            this.confirmField.focused = false;

            this.extraField.focused = true;

            command = !Game.isTouchScreen ? this.extraField.command : super.rightCommand;
        }
        super.rightCommand = command;
    }

    public final void onAction(int action, Object extra) {
        int accIdx;
        switch (action) {
            // Switches to the registration form. The fields are rebuilt for the register layout,
            // and the left command becomes back (10021), which undoes this.
            case 1002: {
                LoginScreen self = this;
                self.registerMode = true;
                self.createFields();
                self.accountField.focused = true;
                self.extraField.focused = false;
                self.passwordField.focused = false;
                self.confirmField.focused = false;
                super.rightCommand = self.accountField.command;
                super.leftCommand = new Button(Strings.backLabel, self, 10021, null);
                break;
            }
            case 1003:
                try {
                    // platformRequest asks the device to open the address. A
                    // ConnectionNotFoundException is only printed, so the screen stays as it was.
                    AngelChip.midlet.platformRequest("http://game.example");
                } catch (ConnectionNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case 1004: {
                LoginScreen self = this;
                Menu menu = new Menu();
                int lowGraphic = SettingsStore.getInt("lowGraphic");
                // The graphics toggle is offered only on keypad devices and names the opposite of
                // the current setting: a stored 1 offers high (10041), anything else offers low
                // (10042).
                if (!Game.isTouchScreen) {
                    if (lowGraphic == 1) {
                        menu.addElement(new Button(Strings.graphicHigh, self, 10041, null));
                    } else {
                        menu.addElement(new Button(Strings.graphicLow, self, 10042, null));
                    }
                }

                menu.addElement(new Button(Strings.gprsLabel, self, 1005, null));
                menu.addElement(new Button(Strings.languageLabel, self, 1006, null));
                menu.addElement(new Button(Strings.autoSmsLabel, self, 1009, null));
                Game.menu.showMenu(menu);
                break;
            }
            case 1009:
                // AutoSmsScreen is created once on first use and then reused through its static
                // instance.
                if (AutoSmsScreen.instance == null) {
                    AutoSmsScreen.instance = new AutoSmsScreen();
                }
                AutoSmsScreen.instance.show();
                break;
            case 1005:
                this.showNetworkDialog();
                break;
            case 1006:
                // Confirming with OK (10061) clears the stored language index and ends the MIDlet.
                Game.showDialog(Strings.promptTitle, new Button(Strings.okLabel, this, 10061, null), new Button("", Game.getListener(), 8882, null));
                break;
            case 1007: {
                LoginScreen self = this;
                self.showingTerms = true;
                self.centerCommand = null;
                super.leftCommand = new Button(Strings.backLabel, self, 10021, null);
                super.rightCommand = new Button(Strings.termsOfUseLabel, self, 1008, null);

                // The panel is 170x120, or 126x160 on 128 px wide or up to 208 px tall screens,
                // and is centered. Example: 240x320 gives panelX 35 and panelY 100; screens up to
                // 250 px tall move it 10 px up.
                self.panelWidth = 170;
                self.panelHeight = 120;
                if (Game.screenWidth == 128 || Game.screenHeight <= 208) {
                    self.panelWidth = 126;
                    self.panelHeight = 160;
                }
                self.panelX = Game.screenWidth / 2 - self.panelWidth / 2;
                self.panelY = Game.screenHeight / 2 - self.panelHeight / 2;
                if (Game.screenHeight <= 250) {
                    self.panelY -= 10;
                }
                break;
            }
            case 1008:
                UrlUtil.open("http://studio.example/terms.htm");
                break;
            case 2000: {
                LoginScreen self = this;
                Menu menuObj = new Menu();
                // A local entry is added first only after a test login has set localServerMode.
                if (localServerMode == 1) {
                    menuObj.addElement(new Button("LOCAL 44", self, 200041, null));
                } else if (localServerMode == 2) {
                    menuObj.addElement(new Button("LOCAL 46", self, 200042, null));
                }
                menuObj.addElement(new Button("Server Bokken", self, 20001, null));
                menuObj.addElement(new Button("Server Shuriken", self, 20002, null));
                menuObj.addElement(new Button("Server Tessen", self, 20003, null));
                Game.menu.showMenu(menuObj);
                // The saved server index is offset by 1 when a local entry is present. Example:
                // indServer 2 with local mode 1 selects row 3, the third server. Touch screens
                // skip preselection, and a stored -1 means none.
                if (SettingsStore.getInt("indServer") != -1 && !Game.isTouchScreen) {
                    Game.menu.selectedIndex = SettingsStore.getInt("indServer") + (localServerMode != 0 ? 1 : 0);
                }
                break;
            }
            case 2001:
                if (this.rememberLogin) {
                    this.rememberLogin = false;
                } else {
                    this.rememberLogin = true;
                }
                break;
            case 2002: {
                LoginScreen self = this;
                // Checks run in a fixed order and stop at the first failure, each with its own
                // alert: empty account, a character rejected by InputField.isValidChar, empty
                // password, empty confirmation, empty extra field, account shorter than 5,
                // passwords not equal.
                if (self.accountField.getText().equals("")) {
                    Game.showAlert(Strings.enterAccountAlert);
                    break;
                }
                char[] buf = self.accountField.getText().toCharArray();
                accIdx = 0;
                // The loop first walks the account characters; once the index reaches the end, the
                // else-if chain runs exactly once, and every branch breaks out. Example: "abc"
                // passes the character scan and stops at the length check.
                while (true) {
                    if (accIdx < buf.length) {
                        if (!InputField.isValidChar(buf[accIdx])) {
                            Game.showAlert(Strings.invalidCharsAlert);
                            break;
                        }
                        accIdx++;
                    } else if (self.passwordField.getText().equals("")) {
                        Game.showAlert(Strings.enterPasswordAlert);
                        break;
                    } else if (self.confirmField.getText().equals("")) {
                        Game.showAlert(Strings.enterConfirmAlert);
                        break;
                    } else if (self.extraField.getText().equals("")) {
                        Game.showAlert(Strings.requiredAlert);
                        break;
                    } else if (self.accountField.getText().length() < 5) {
                        Game.showAlert(Strings.shortAccountAlert);
                        break;
                    } else if (!self.passwordField.getText().equals(self.confirmField.getText())) {
                        Game.showAlert(Strings.mismatchAlert);
                        break;
                    } else {
                        // The confirmation dialog names the account. OK leads to 4000, which sends
                        // the registration, and cancel goes to the global listener's 8882.
                        Game.dialog.show(Strings.registerNameParts[0] + " " + self.accountField.getText() + ", " + Strings.registerNameParts[1],
                                new Button(Strings.okLabel, self, 4000, null), null,
                                new Button(Strings.cancelLabel, Game.listener, 8882, null));
                        Game.activeDialog = Game.dialog;
                        break;
                    }
                }
                break;
            }
            case 2003: {
                LoginScreen self = this;
                Menu menuObj = new Menu();
                // The main menu: register, recover, account, website, graphics settings, terms and
                // exit. Exit goes to the global listener rather than this screen.
                menuObj.addElement(new Button(Strings.registerLabel, self, 1002, null));
                menuObj.addElement(self.recoverCommand);
                menuObj.addElement(self.accountCommand);
                menuObj.addElement(new Button(Strings.websiteLabel, self, 1003, null));
                menuObj.addElement(new Button(Strings.graphicsLabel, self, 1004, null));
                menuObj.addElement(new Button(Strings.termsLabel, self, 1007, null));
                menuObj.addElement(new Button(Strings.exitLabel, Game.listener, 8885, null));
                Game.menu.showMenu(menuObj);
                break;
            }
            case 2004:
                // Recovery is two steps. The entered account reaches 20041, which opens a
                // two-field dialog that ends in 200411.
                Game.inputDialog.show(Strings.recoverPrompt, new Button(Strings.nextLabel, this, 20041, null), 0);
                break;
            case 2005:
                // The account dialog's next button leads to 20051 with both items' text.
                Game.fieldDialog.setupItems(Strings.accountLabel, Strings.backFieldLabel);
                Game.fieldDialog.loadContent(Strings.dialogTitle, new Button(Strings.closeLabel, this, 200422, null), new Button(Strings.nextLabel, this, 20051, null), 0, 0);
                break;
            case 3000:
                LoginScreen.setUseGprs(false);
                Game.closeDialog();
                break;
            case 3001:
                LoginScreen.setUseGprs(true);
                Game.closeDialog();
                break;
            case 4000: {
                // Registration resets the session and then passes the account, password and
                // extra-field text to BotController.connect.
                String account = this.accountField.getText();
                LoginScreen self = this;
                AngelChip.screenState = AngelChip.idleState;
                Game.setStatus(Strings.connectingStatus);
                Game.resetSession();
                System.out.println(AppSession.getInstance().debugInfo());
                Game.setStatus(Strings.loadingStatus);
                BotController.getInstance().reset();
                BotController.getInstance().connect(account, self.passwordField.getText(), self.extraField.getText());
                break;
            }
            // Back from the terms view or the registration form. It clears both flags, rebuilds
            // the login layout, focuses the account field and restores the menu command on the
            // left.
            case 10021: {
                LoginScreen self = this;
                self.showingTerms = false;
                self.registerMode = false;
                self.createFields();
                self.extraField.focused = false;
                self.passwordField.focused = false;
                self.confirmField.focused = false;
                self.accountField.focused = true;
                super.rightCommand = self.accountField.command;
                super.leftCommand = self.menuCommand;
                break;
            }
            // The stored graphics level is changed first, and then an alert shows a restart hint
            // followed by action 8885.
            case 10041:
                SettingsStore.putInt("lowGraphic", 0);
                Game.showAlertThen(Strings.restartHint, 8885);
                break;
            case 10042:
                SettingsStore.putInt("lowGraphic", 1);
                Game.showAlertThen(Strings.restartHint, 8885);
                break;
            case 10061:
                SettingsStore.putInt("indLanguage", -1);
                AngelChip.midlet.notifyDestroyed();
                break;
            case 20001: {
                // The menu is hidden, server index 0 is stored, and tip rotation starts at
                // frameCount modulo the number of tips, before any credential check.
                Game.menu.visible = false;

                AngelChip.screenState = AngelChip.idleState;
                SettingsStore.putInt("indServer", 0);
                LoginScreen self = this;
                self.tipIndex = Game.frameCount % Strings.loadingTips.length;
                self.tipLines = TextRenderer.regular.wrap(Strings.loadingTips[self.tipIndex], Game.screenWidth - 40);

                // The account is lowercased and trimmed and the password only trimmed, for example
                // " Alice " becomes "alice". The same values are saved when remember is on.
                String user = self.accountField.getText().toLowerCase().trim();
                String password = self.passwordField.getText().trim();
                // The test accounts "a"/"a" and "b"/"b" unlock a local server entry in the server menu
                if (user.equals("a") && password.equals("a")) {
                    localServerMode = 1;
                } else if (user.equals("b") && password.equals("b")) {
                    localServerMode = 2;
                }
                // An empty account sends nothing. An empty password moves focus and the right
                // command to the password field instead of logging in.
                if (user != null && password != null && !user.equals("")) {
                    if (password.equals("")) {
                        self.focusIndex = 1;
                        self.accountField.focused = false;
                        self.passwordField.focused = true;
                        super.rightCommand = self.passwordField.command;
                        break;
                    } else {
                        Game.setStatus(Strings.connectingStatus);
                        Game.resetSession();

                        Game.setStatus(Strings.loggingInStatus);
                        BotController.getInstance().reset();


                        // loggedIn is set right after the request is sent, and paint uses it to
                        // switch the version text.
                        BotController.getInstance().login(user, password, "1.1.9");
                        loggedIn = true;

                        // Credentials and the check flag are saved only here. A saved "check" of 2
                        // makes the constructor clear the fields on the next start.
                        if (self.rememberLogin) {
                            SettingsStore.putInt("check", 1);
                            SettingsStore.putString("acc", user);
                            SettingsStore.putString("pass", password);
                        } else {
                            SettingsStore.putInt("check", 2);
                            SettingsStore.putString("acc", "");
                            SettingsStore.putString("pass", "");
                        }
                        self.focusIndex = 0;
                        break;
                    }
                }
                break;
            }
            case 20041:
                // An empty account shows an alert and ends the step, with the input dialog still
                // open.
                this.dialogAccount = Game.inputDialog.field.getText();
                if (this.dialogAccount.equals("")) {
                    Game.showAlert(Strings.enterAccountAlert);
                    break;
                }
                Game.fieldDialog.setupItems(Strings.recoverFieldLabel, Strings.recoverFieldHint);
                Game.fieldDialog.loadContent(Strings.recoverTitle, new Button(Strings.closeLabel, this, 200422, null), new Button(Strings.nextLabel, this, 200411, null), 0, 0);
                break;
            case 20051:
                // Both items are read before validation; the second item becomes dialogPassword
                // for the confirmation step 200511.
                this.dialogAccount = Game.fieldDialog.firstItem.getText();
                this.dialogPassword = Game.fieldDialog.secondItem.getText();
                if (this.dialogAccount.equals("")) {
                    Game.showAlert(Strings.enterAccountAlert);
                } else {
                    Game.closeDialog();
                    Game.showDialog(Strings.format(Strings.confirmFormat, this.dialogAccount), new Button("", this, 200511, null), new Button("", this, 200422, null));
                }
                break;
            case 200411:
                this.dialogPassword = Game.fieldDialog.firstItem.getText();
                this.dialogConfirm = Game.fieldDialog.secondItem.getText();
                // The dialog is closed before the check, so empty passwords show an alert and the
                // whole recovery must be restarted from 2004.
                Game.closeDialog();
                if (this.dialogPassword.equals("") || this.dialogConfirm.equals("")) {
                    Game.showAlert(Strings.enterPasswordAlert);
                } else {
                    Game.showDialog(Strings.format(Strings.registerFormat, this.dialogAccount), new Button("", this, 200421, null), new Button("", this, 200422, null));
                }
                break;
            case 200421: {
                Game.closeDialog();
                AngelChip.screenState = AngelChip.idleState;

                Game.setStatus(Strings.connectingStatus);
                Game.resetSession();

                Game.setStatus(Strings.registeringStatus);
                // Uses the account saved at 20041 and the passwords saved at 200411, so it must
                // come after those two steps.
                BotController.getInstance().register(this.dialogAccount, this.dialogPassword, this.dialogConfirm);
                break;
            }
            case 200422:
                Game.closeDialog();
                break;
            case 200511: {
                AngelChip.screenState = AngelChip.idleState;

                Game.setStatus(Strings.connectingStatus);
                Game.resetSession();

                Game.setStatus(Strings.registeringStatus);
                // termsText must hold at least 200 characters, because substring throws otherwise.
                // Example: 250 characters split into 200 and 50.
                UrlUtil.loadTerms();
                // The first 200 characters are sent separately, the rest goes with the account data
                String part1 = UrlUtil.termsText.substring(0, 200);
                String part2 = UrlUtil.termsText.substring(200, UrlUtil.termsText.length());
                BotController.getInstance().sendHeader(part1);
                BotController.getInstance().submitAccount(this.dialogAccount, this.dialogPassword, part2, UrlUtil.sessionId, UrlUtil.deviceId);
                break;
            }
            default:
                break;
        }
    }
}
