/*
 * Forwards each picked color, except ColorPalette.NO_COLOR, to the host panel's settings and color
 * button, and clears the button's text.
 */
package unnamed;

class ColorPickerListener
implements ColorChangeListener
{
  final ColorSettingsPanel host;

  ColorPickerListener(ColorSettingsPanel panel) {
    this.host = panel;
  }

  @Override
  public void onColorChanged(int color) {
    if (color != ColorPalette.NO_COLOR) {
      this.host.settings.color = color;
      this.host.colorButton.setColor(this.host.settings.color);
      this.host.colorButton.setText("");
    }
  }
}
