/*
 * Key handler for the equip notice dialog. It reports every key as handled, so the back key cannot
 * dismiss the dialog; only its button can.
 */
package app.game.main.act.xiaolong;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class EquipKeyBlockListener
  implements DialogInterface.OnKeyListener
{
  final InventoryScreen owner;

  EquipKeyBlockListener(InventoryScreen owner)
  {
    this.owner = owner;
  }

  @Override
  public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
  {
    return true;
  }
}
