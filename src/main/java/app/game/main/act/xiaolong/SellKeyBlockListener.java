/*
 * Key handler for the sell prompt; returning true consumes every key, so the dialog closes only
 * through its buttons.
 */
package app.game.main.act.xiaolong;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class SellKeyBlockListener
  implements DialogInterface.OnKeyListener
{
  final InventoryScreen owner;

  SellKeyBlockListener(InventoryScreen owner)
  {
    this.owner = owner;
  }

  @Override
  public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
  {
    return true;
  }
}
