package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import main.AngelChip;
import main.AppConfig;
import main.Game;

/**
* AutoSmsScreen
* text box for editing the automatic SMS text, stored in the "AutoSMS" setting
*/

final class AutoSmsScreen implements CommandListener {
 private TextBox messageBox;
 private Command saveCommand;
 private Command cancelCommand;
 
/** shared instance */
 public static AutoSmsScreen instance;

 
 public AutoSmsScreen() {
  saveCommand = new Command("L\u01b0u", Command.OK, 0 );
  cancelCommand = new Command( "H\u1ee7y", Command.CANCEL, 1 );
  messageBox = new TextBox("Tin nh\u1eafn ri\u00eang", null, 1024, TextField.ANY);
        
  messageBox.addCommand( saveCommand);
  messageBox.addCommand( cancelCommand);
  messageBox.setCommandListener( this);
 }
 
 public void show() {

  // The stored text is applied once the split lines are loaded; the start loads them
  // (TextUtils.reloadAll), so the box shows the stored text from the first show.
  final String privateMessage = SettingsStore.get("AutoSMS");
  if (ChatConfig.autoSmsLines != null) {
   messageBox.setString(privateMessage);
  }

  AutoSmsScreen.showScreen(messageBox);
 } 

 private static void showScreen(final Displayable screen) {
  Display.getDisplay(AngelChip.midlet).setCurrent(screen);
 }
 

 public void commandAction(Command command, Displayable displayable) {
  if (command == saveCommand) {
   // Trimmed before the empty check, so text of only spaces is treated as empty and leaves the
   // stored setting unchanged.
   String message = messageBox.getString();
   message = message.trim();

   if (message == null || message.length() <= 0) {
    AutoSmsScreen.showScreen(AppConfig.mainScreen);
   }
   else {
       // the typed sequence "/n" also counts as a line break
       message = TextUtils.replace(message, "/n", "\n");
    // The split lines are kept in memory as well as the raw text, so the new message applies
    // without reloading the setting.
    ChatConfig.autoSmsLines = TextUtils.split(message, "\n");
    SettingsStore.set("AutoSMS", message);
    AutoSmsScreen.showScreen(AppConfig.mainScreen);
    Game.showMessage("L\u01b0u c\u00e0i \u0111\u1eb7t th\u00e0nh c\u00f4ng");

    TextUtils.clearCache();
    TextUtils.reloadAll();
   }
  } 
  else {
   // Cancel discards the edit; the stored setting and the lines in memory are left as they were.
   AutoSmsScreen.showScreen(AppConfig.mainScreen);
  }
 }
}
