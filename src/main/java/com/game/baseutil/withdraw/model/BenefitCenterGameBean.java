package com.game.baseutil.withdraw.model;

import com.daltedex.smartdialer.gamecenter.model.GameBodyCell;

/**
 * A game offered on the benefit center; it is started like any other game cell.
 */
public class BenefitCenterGameBean extends GameBodyCell {
}
