package unnamed;

import javax.microedition.lcdui.Graphics;
import main.Game;

/**
*  ChatScreen
*  screen with a panel of wrapped text and two labelled input fields
*
*/
public final class ChatScreen extends BaseScreen2 implements ButtonListener {

 /** number of wrapped text lines in the panel */
 private int lineCount;

    /** wrapped text shown in the panel */
 private String[] lines;

    /** index of the focused input field: 0 first, 1 second */
 private int selectedItem;

    /** the two input fields */
 public InputField firstItem;
 public InputField secondItem;

  /** horizontal margin of the panel */
 private int margin;

  /** width of the wider of the two labels */
 private int maxLabelWidth;

 /**
  * Both fields exist before setupItems positions them.
  */
 public ChatScreen() {
  firstItem = new InputField();
  secondItem = new InputField();
 }

  /**
  * setupItems
  * lays out both input fields and their labels
  */ 
 public void setupItems(final String firstLabel, final String secondLabel) {
  // The wider label sets a shared column, so both fields start at the same x and their labels
  // right-align against it.
  this.maxLabelWidth = Font.defaultFont.stringWidth(firstLabel) > Font.defaultFont.stringWidth(secondLabel) ? Font.defaultFont.stringWidth(firstLabel) : Font.defaultFont.stringWidth(secondLabel);
  this.margin = 40;
  this.selectedItem = 0;
  
  // narrow screens get a smaller margin
  if (Game.screenWidth <= 176) {
   this.margin = 10;
  }

  this.firstItem.x = this.margin + this.maxLabelWidth + 10;
  // The first field sits one gap above the second; both are measured up from the bottom edge of
  // the screen.
  this.firstItem.y = Game.screenHeight - BaseScreen2.gap *2 - 50;
  // Field width is what remains after both margins, the label column and 20 pixels; at 240 wide
  // with a 60-pixel label that is 240-80-60-20 = 80.
  this.firstItem.width = Game.screenWidth - this.margin * 2 - this.maxLabelWidth - 20;
  this.firstItem.height = BaseScreen2.gap +2 ;
  this.firstItem.focused = true;
  this.firstItem.label = firstLabel;
  this.secondItem.x = this.margin + this.maxLabelWidth + 10;
  this.secondItem.y = Game.screenHeight - BaseScreen2.gap - 43;
  this.secondItem.width = Game.screenWidth - this.margin * 2 - this.maxLabelWidth - 20;
  this.secondItem.height = BaseScreen2.gap + 2;
  this.secondItem.label = secondLabel;
  // The right button follows the focused field, starting with the first one.
  this.rightCommand = this.firstItem.command;
 }

  /**
  * loadContent
  * clears the input fields, sets their maximum lengths, wraps the panel text
  * and makes this the current screen
  */ 
 public void loadContent(final String lines, final Button leftButton, final Button centerButton, final int firstMaxLength, final int secondMaxLength) {
  this.firstItem.setText("");
  this.firstItem.setMaxLength(firstMaxLength);
  this.secondItem.setText("");
  this.secondItem.setMaxLength(secondMaxLength);
  // The panel wraps to the screen width less three margins, which is narrower than the panel
  // itself, leaving room for padding.
  this.lines = Font.defaultFont.wrapText(lines, Game.screenWidth - this.margin * 3);
  // The line count drives the panel height in paint and must use the same width as the wrapped
  // lines so the two agree.
  this.lineCount = Font.defaultFont.wrapLines(lines, Game.screenWidth - this.margin * 3).size();
  System.out.println("line value:"+lineCount);
  this.leftCommand = leftButton;
  this.centerCommand = centerButton;
  Game.currentScreen = this;
 }

 /**
  * paint
  * draws the text panel, then both labels and input fields
  */ 
 public void paint(final Graphics gfx) {
  // The panel grows upward by 13 pixels per line from a fixed bottom, so longer text raises its
  // top; 3 lines give a height of 80+39 = 119.
  Painter.drawPanel(gfx, this.margin, Game.screenHeight - 85 - BaseScreen2.headerHeight - this.lineCount * 13, Game.screenWidth - (this.margin << 1), 80 + this.lineCount * 13, this.lines, null);
  Font.defaultFont.drawString(gfx, this.firstItem.label + ": ", this.firstItem.x - this.maxLabelWidth - 5, this.firstItem.y + 5, 0);
  this.firstItem.paint(gfx);
  // The clip is reset after the first field paints, since it may narrow the clip and hide the
  // second label.
  gfx.setClip(0, 0, Game.screenWidth, Game.screenHeight);
  Font.defaultFont.drawString(gfx, this.secondItem.label + ": ", this.secondItem.x - this.maxLabelWidth - 5, this.secondItem.y + 5, 0);
  this.secondItem.paint(gfx);
  super.paint(gfx);
 }
  
 /**
  * onKey
  * passes the key to the focused input field
  */
 public void onKey(final int key) {
  if (this.selectedItem == 0) {
   this.firstItem.handleKey(key);
  } else {
   this.secondItem.handleKey(key);
  }
  super.onKey(key);
 }

 public void onAction(final int action, final Object extra) {
 }

  /**
  * update
  * moves the focus between the input fields by key or touch and places the buttons
  */
 public void update() {
  // keys 2 and 8 move the focus between the fields
  if (Game.keyStates[2]) {
   this.selectedItem = 0;
  }
  if (Game.keyStates[8]) {
   this.selectedItem = 1;
  }
  if (this.selectedItem == 0) {
   this.firstItem.focused = true;
   this.secondItem.focused = false;
   this.rightCommand = this.firstItem.command;
   this.firstItem.update();
  } else {
   this.firstItem.focused = false;
   this.secondItem.focused = true;
   this.rightCommand = this.secondItem.command;
   this.secondItem.update();
  }
  // Touch is checked after focus has been applied for this frame, so a tap changes focus starting
  // with the next update.
  if (Game.touchEnabled && Game.pointerDown && Game.pointerClicked) {
   if (Game.pointerInside(this.firstItem.x, this.firstItem.y, this.firstItem.width, this.firstItem.height)) {
    this.selectedItem = 0;
   }
   if (Game.pointerInside(this.secondItem.x, this.secondItem.y, this.secondItem.width, this.secondItem.height)) {
    this.selectedItem = 1;
   }
  }
  if (this.leftCommand != null) {
   // Buttons are placed relative to the screen centre each frame; the left one sits 160 pixels
   // left of centre.
   this.leftCommand.x = Game.screenWidth / 2 - 160;
   this.leftCommand.y = Game.screenHeight - 26;
  }
  if (this.centerCommand != null) {
   this.centerCommand.x = Game.screenWidth / 2 - 35;
   this.centerCommand.y = Game.screenHeight - 26;
  }
  if (this.rightCommand != null) {
   this.rightCommand.x = Game.screenWidth / 2 + 88;
   this.rightCommand.y = Game.screenHeight - 26;
  }
  super.update();
 }
}
