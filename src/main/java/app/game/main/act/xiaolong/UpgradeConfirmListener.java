/*
 * Applies a confirmed skill upgrade. It charges ItemData.upgradeCost for the stored index, makes
 * that HUD skill button opaque and enabled, raises the level by one, clears the shop selection,
 * and saves skills and bag.
 */
package app.game.main.act.xiaolong;

import android.content.DialogInterface;

import game.common.GameUtil;

final class UpgradeConfirmListener
  implements DialogInterface.OnClickListener
{
  final SkillShopScreen owner;
  private final int skillIndex;
  
  UpgradeConfirmListener(SkillShopScreen owner, int skillIndex)
  {
    this.owner = owner;
    this.skillIndex = skillIndex;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    GameUtil.showAlert("升级成功!");
    this.owner.host.packetPanel.gold -= ItemData.upgradeCost(this.skillIndex);
    this.owner.host.skillButtons[this.skillIndex].setAlpha(255);
    this.owner.host.skillButtons[this.skillIndex].setEnabled(true);
    // For example, a level of -1 becomes 0, which the shop then shows as level 1 and treats as
    // active.
    ItemData.upgradeLevels[this.skillIndex] += 1;
    this.owner.selectedItem = null;
    this.owner.host.soundManager.saveSkills();
    this.owner.host.soundManager.savePacket();
  }
}
