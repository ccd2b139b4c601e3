/*
 * Button handler that cancels its dialog; the stored VINcent reference plays no part in the click.
 */
package com.fenrofen.vincent;

import android.content.DialogInterface;

final class CancelListenerOne implements DialogInterface.OnClickListener
{	
	final VINcent owner;
	
	// save reference to VINcent activity
	CancelListenerOne( VINcent owner ) 
	{
		super();
		this.owner = owner;
	}

    // cancel button functionality
    @Override
    public final void onClick( final DialogInterface dialog, final int id ) 
    {
         // Cancelling, unlike dismissing, also runs any cancel listener set on the dialog.
         dialog.cancel();
    }
}
