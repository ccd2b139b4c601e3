package com.fenrofen.vincent;

import android.content.DialogInterface;

/**
 * Passes the chosen list index to applyEffect, with 1 marking the second dialog.
 */
final class SecondChoiceListener implements DialogInterface.OnClickListener
{
	final VINcent owner;
	
	// save reference to VINcent activity
	SecondChoiceListener( VINcent owner ) 
	{
		super();
		this.owner = owner;
	}

	// second choice effect listener
    @Override
    public final void onClick( final DialogInterface dialog, final int itemId ) 
    {
		owner.applyEffect(itemId, 1);
    }
}
