package com.fenrofen.vincent;

import android.content.DialogInterface;

/**
 * Passes the chosen list index to applyEffect, with 0 marking the first dialog.
 */
final class FirstChoiceListener implements DialogInterface.OnClickListener
{
	final VINcent owner;
	
	// save reference to VINcent activity
	FirstChoiceListener( VINcent owner ) 
	{
		super();
		this.owner = owner;
	}

    // first choice effect listener
    @Override
    public final void onClick( final DialogInterface dialog, final int itemId )
    {			
		owner.applyEffect(itemId, 0);
    }
}
