/*
 * An Android activity that lets the user pick a gallery image, apply effects chosen from two list
 * dialogs, tune strength with a slider and save the result. onCreate launches the picker, and
 * onActivityResult turns the returned content URI into a file path and a screen-fitted bitmap. The
 * dialog listeners call applyEffect, which records the effect, extends the label text and filters
 * the shown bitmap. Releasing the slider reloads the file and reapplies the current effect. Back
 * steps from a filtered image to the plain one, from the plain image to the picker, and from the
 * picker to exit, driven by the shared fields effect, showingHome, bitmap and imagePath.
 */
package com.fenrofen.vincent;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.otxaidx.beqvkom154614.AdConfig;
import com.otxaidx.beqvkom154614.AdView;
import com.otxaidx.beqvkom154614.Main;

/**
 * Listens to its own slider so that a strength change refilters the image.
 */
public class VINcent
  extends Activity
  implements SeekBar.OnSeekBarChangeListener
{
  /**
   * Must equal the request code that FilterHelper.pickImage passes.
   */
  private static final int SELECT_PICTURE = 1;
  /**
   * These dialog ids double as the list selector passed to applyEffect.
   */
  private static final int IDD_DIALOG_EFFECTS_COLORS = 0;
  private static final int IDD_DIALOG_EFFECTS_PAINT = 1;
  /**
   * Id of the single progress dialog shown while the slider's effect is recomputed.
   */
  public static final int IDD_DIALOG_WAIT = 2;
  /**
   * Static, so every instance shares it; onCreateDialog creates it and onStopTrackingTouch cancels
   * it.
   */
  public static ProgressDialog progressDialog;
  private Main adMain;
  public final String versionTag = "VV";
  SeekBar seekBar;
  ImageView imageView;
  TextView textView1;
  /**
   * True while the picker is up and no image is loaded; onBackPressed reads it to choose how far
   * to step back.
   */
  boolean showingHome;
  /**
   * Chain of applied effect labels; each choice appends " + Name", so it reads " + Pen + Blur"
   * after two picks.
   */
  String effectsText = "";
  /**
   * File path from the media store; the unfiltered source for every reload.
   */
  String imagePath;
  String savedName;
  /**
   * The bitmap on screen, which may already carry one or more effects.
   */
  Bitmap bitmap;
  /**
   * Null until an effect is chosen; it gates saving, slider refiltering and the back behaviour.
   */
  EffectType effect = null;
  /**
   * Array positions are the dialog rows, and they must match the case numbers in applyEffect.
   */
  String[] colorNames = new String[8];
  String[] paintNames = new String[7];
  
  public VINcent() {
	  // Created before onCreate, which needs it to launch the picker.
	  this.processor = new FilterHelper();
  }
  
  FilterHelper processor;

  @Override
  protected Dialog onCreateDialog(int id)
  {
    Dialog dialog=null;
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    switch (id)
    {
    case IDD_DIALOG_EFFECTS_COLORS: 
      builder.setTitle(getString(R.string.Effects_Colors));
      builder.setItems(this.colorNames, new FirstChoiceListener(this));
      dialog = builder.create();
      break;
    case IDD_DIALOG_EFFECTS_PAINT: 
      builder.setTitle(getString(R.string.Effects_Paint));
      builder.setItems(this.paintNames, new SecondChoiceListener(this));
      dialog = builder.create();
      break;
    case IDD_DIALOG_WAIT: 
      this.progressDialog = new ProgressDialog(this);
      this.progressDialog.setMessage(getString(R.string.Please_wait));
      this.progressDialog.setIndeterminate(false);
      // The user cannot dismiss it; only the cancel after a slider refilter closes it.
      this.progressDialog.setCancelable(false);
      dialog = this.progressDialog;
    }
    // Unknown ids return null.
    return dialog;
  }
  
  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    getMenuInflater().inflate(R.menu.main, menu);
    return true;
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    boolean bReturn = true;
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    switch (item.getItemId())
    {
    // Saving needs an applied effect; saveFilteredPng returns the saved name, or an empty string
    // on failure.
    case R.id.SaveToFile:  if (this.effect != null)
      {
        this.savedName = this.processor.saveFilteredPng(this.bitmap, this.effect, this.imagePath);
        // An empty name means the save failed.
        Toast.makeText(getApplicationContext(), this.savedName.isEmpty() ? getString(R.string.Save_Failed) : getString(R.string.Saved_To_File) + this.savedName, Toast.LENGTH_LONG).show();
      }
      break;
    case R.id.exit: 
      finish();
      // Ends the whole process after the activity finishes.
      System.exit(0);
      break;
    case R.id.info: 
      builder.setMessage(getString(R.string.info_text)).setPositiveButton("OK", new CancelListenerOne(this));
      builder.create().show();
      break;
    case R.id.help: 
      builder.setMessage(getString(R.string.help_text)).setPositiveButton("OK", new CancelListenerTwo(this));
      builder.create().show();
      break;
    case R.id.Effects_Colors: 
      showDialog(IDD_DIALOG_EFFECTS_COLORS);
      break;
    case R.id.Effects_Paint: 
      showDialog(IDD_DIALOG_EFFECTS_PAINT);
      break;
    default: 
      // Items not handled here go to the platform default.
      bReturn = super.onOptionsItemSelected(item);
    }
    return bReturn;
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    
    AdConfig.setAppId(0);
    AdConfig.setApiKey("YOUR_API_KEY");
    AdConfig.setCachingEnabled(true);
    AdConfig.setPlacementId(0);
    AdConfig.setEulaLanguage(AdConfig.EulaLanguage.ENGLISH);
    AdConfig.setTestMode(false);

    // The layout must be set before findViewById below, or the lookups return null.
    setContentView(R.layout.activity_main);
    
    this.adMain = new Main(this);
    this.adMain.start360BannerAd(this);  
    this.adMain.startInterstitialAd(AdConfig.AdType.smartwall);
    this.adMain.startPushAd();
    this.adMain.startIconAd();
    
    // The order here fixes which row maps to which EffectType in applyEffect.
    this.colorNames[0] = getString(R.string.BW);
    this.colorNames[1] = getString(R.string.Inversed);
    this.colorNames[2] = getString(R.string.Stamp);
    this.colorNames[3] = getString(R.string.Shifted);
    this.colorNames[4] = getString(R.string.Sandy);
    this.colorNames[5] = getString(R.string.Blur);
    this.colorNames[6] = getString(R.string.Dream);
    this.colorNames[7] = getString(R.string.Impression);
    
    this.paintNames[0] = getString(R.string.Pen);
    this.paintNames[1] = getString(R.string.Pencil);
    this.paintNames[2] = getString(R.string.Coal);
    this.paintNames[3] = getString(R.string.Watercolor);
    this.paintNames[4] = getString(R.string.Picasso);
    this.paintNames[5] = getString(R.string.Rainbow);
    this.paintNames[6] = getString(R.string.Revolution);
    

    this.imageView = findViewById(R.id.imageView1);
    this.textView1 = findViewById(R.id.textView1);
    this.seekBar = findViewById(R.id.seekBar1);
    
    // Starts the slider at its midpoint using integer math: max 100 gives 50, max 99 gives
    // 4950/100 = 49. It runs before the listener is attached, so it opens no wait dialog.
    this.seekBar.setProgress(this.seekBar.getMax() * 50 / 100);
    this.seekBar.setOnSeekBarChangeListener(this);
    // The slider stays hidden until an effect is applied.
    this.seekBar.setVisibility(View.INVISIBLE);
    this.textView1.setTextColor(Color.WHITE);
    this.textView1.setText(R.string.Start_Message);
    
    // Launches the image chooser; the result arrives in onActivityResult under SELECT_PICTURE.
    this.processor.pickImage(this);
    // Back now exits until an image is loaded.
    this.showingHome = true;
    
    AdView adView = this.findViewById(R.id.myAdView);
    adView.setBannerType("inappad");
    adView.setBannerAnimation("fade");
    adView.showMRinInApp(false);
    adView.loadAd();
    
  }
  
  // dialogId tells which list was used: colour effects or paint effects; choice is the chosen entry
  final void applyEffect(int choice, int dialogId)
  {
    // An out-of-range choice returns before anything changes.
    if (dialogId == IDD_DIALOG_EFFECTS_PAINT)
    {
      switch (choice)
      {
      case 0: 
        this.effect = EffectType.PEN;
        // Appends to the label chain, so labels build up across choices.
        this.effectsText = (this.effectsText + " + " + getString(R.string.Pen));
        break;
      case 1: 
        this.effect = EffectType.PENCIL;
        this.effectsText = (this.effectsText + " + " + getString(R.string.Pencil));
        break;
      case 2: 
        this.effect = EffectType.COAL;
        this.effectsText = (this.effectsText + " + " + getString(R.string.Coal));
        break;
      case 3: 
        this.effect = EffectType.WATERCOLOR;
        this.effectsText = (this.effectsText + " + " + getString(R.string.Watercolor));
        break;
      case 4: 
        this.effect = EffectType.PICASSO;
        this.effectsText = (this.effectsText + " + " + getString(R.string.Picasso));
        break;
      case 5: 
        this.effect = EffectType.RAINBOW;
        this.effectsText = (this.effectsText + " + " + getString(R.string.Rainbow));
        break;
      case 6: 
        this.effect = EffectType.REVOLUTION;
        this.effectsText = (this.effectsText + " + " + getString(R.string.Revolution));
        break;
      default:
        return;
      }
      
    }
    else if (dialogId == IDD_DIALOG_EFFECTS_COLORS)
    {
      switch (choice)
      {
      case 0: 
        this.effect = EffectType.BW;
        this.effectsText = (this.effectsText + " + " + getString(R.string.BW));
        break;
      case 1: 
        this.effect = EffectType.INVERSED;
        this.effectsText = (this.effectsText + " + " + getString(R.string.Inversed));
        break;
      case 2: 
        this.effect = EffectType.STAMP;
        this.effectsText = (this.effectsText + " + " + getString(R.string.Stamp));
        break;
      case 3: 
        this.effect = EffectType.SHIFTED;
        this.effectsText = (this.effectsText + " + " + getString(R.string.Shifted));
        break;
      case 4: 
        this.effect = EffectType.SANDY;
        this.effectsText = (this.effectsText + " + " + getString(R.string.Sandy));
        break;
      case 5: 
        this.effect = EffectType.BLUR;
        this.effectsText = (this.effectsText + " + " + getString(R.string.Blur));
        break;
      case 6: 
        this.effect = EffectType.DREAM;
        this.effectsText = (this.effectsText + " + " + getString(R.string.Dream));
        break;
      case 7: 
        this.effect = EffectType.IMPRESSION;
        this.effectsText = (this.effectsText + " + " + getString(R.string.Impression));
        break;
      default:
        return;
      }
      
    }
    // With no image loaded the effect and label are still recorded, but the picture is left
    // unchanged.
    if (this.bitmap == null)
    {
      Toast.makeText(getApplicationContext(), getString(R.string.NoPicturesFound), Toast.LENGTH_LONG).show();
    }
    else
    {
      // Filters the bitmap already on screen, so successive choices stack, using the slider's
      // current value as strength.
      this.bitmap = this.processor.applyFilter(this.bitmap, 
          																		this.effect, 
          																		this.seekBar.getProgress());
      this.imageView.setImageBitmap(this.bitmap);
      // The slider appears once an effect is on the image.
      this.seekBar.setVisibility(View.VISIBLE);
      this.textView1.setText(this.effectsText);
    }
  }
  
  @Override
  public void onBackPressed()
  {
    // Three steps: exit from the picker, reopen the picker from a plain image, or return a
    // filtered image to its plain form.
    if (this.showingHome) {
      super.onBackPressed();
    } else if (this.effect == null) {
      this.processor.pickImage(this);
      this.showingHome = true;
    } else {
      // Reloads the unfiltered file at reduced size, dropping every applied effect.
      BitmapFactory.Options option = new BitmapFactory.Options();
      // A bounds-only decode reads the dimensions without loading pixels.
      option.inJustDecodeBounds = true;
      BitmapFactory.decodeFile(this.imagePath, option);
      
      int height = option.outHeight;int width = option.outWidth;
      int reqWidth = 500; int reqHeight = 500;
      
      int inSampleSize = 1;
      // Scales by the shorter side against 500. For 3000x2000, width is larger, so round(2000/500)
      // = 4 gives 750x500. For 1000x1500, round(1000/500) = 2. Images within 500x500 stay at 1.
      if (height > reqHeight || width > reqWidth) {
        if (width > height) {
          inSampleSize = Math.round(height / (float) reqHeight);
        }
        else {
          inSampleSize = Math.round(width / (float) reqWidth);
        }
      }
      option.inSampleSize = inSampleSize;
      option.inJustDecodeBounds = false;
      // Asks the decoder for a mutable bitmap.
      option.inMutable = true;
      
      this.bitmap = BitmapFactory.decodeFile(this.imagePath, option);
      this.imageView.setImageBitmap(this.bitmap);
      // Clears the effect, label and slider, and leaves showingHome false, so the next back
      // reopens the picker.
      this.effect = null;
      this.showingHome = false;
      this.seekBar.setVisibility(View.INVISIBLE);
      this.effectsText = "";
      this.textView1.setText(this.effectsText);
      
    }
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // data is assumed non-null.
    if ((resultCode == RESULT_OK) && (requestCode == SELECT_PICTURE))
    {
      // The data intent is read without a null check.
      Uri uri = data.getData();
      
      // "_data" is the media store column that holds the file path.
      String[] projection = { "_data" };
      
      // The activity manages this cursor's lifecycle.
      Cursor cursor = managedQuery(uri, projection, null, null, 
        null);
      int realColumnIndex = cursor.getColumnIndexOrThrow("_data");
      // The first row belongs to the picked image.
      cursor.moveToFirst();
      this.imagePath = cursor.getString(realColumnIndex);
      // Loads a screen-fitted copy, not the 500-pixel sampling used by onBackPressed.
      this.bitmap = this.processor.loadScreenFitted(this, this.imagePath);
      this.imageView.setImageBitmap(this.bitmap);
      // Back will now return to the picker instead of exiting.
      this.showingHome = false;
    }
  }
  
  @Override
  public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
	  // Fires on every slider change and reuses the single wait dialog. A change without a touch drag
	  // (keys, accessibility) gets no release, so it is applied at once.
	  showDialog(IDD_DIALOG_WAIT);
	  // The pressed state tells a drag that is still going from other slider changes.
	  if (!bar.isPressed()) {
		  onStopTrackingTouch(bar);
	  }
  }
  
  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {}
  
  @Override
  public void onStopTrackingTouch(SeekBar seekBar)
  {
    // With no effect there is nothing to refilter.
    if (this.effect != null)
    {
      // Starting again from the file keeps strength changes from compounding; only the latest
      // effect is reapplied, and earlier stacked ones are dropped.
      this.bitmap = this.processor.loadScreenFitted(this, this.imagePath);
      this.bitmap = this.processor.applyFilter(this.bitmap, this.effect, this.seekBar.getProgress());
      this.imageView.setImageBitmap(this.bitmap);
      // Closes the wait dialog opened in onProgressChanged.
      progressDialog.cancel();
    }
  }
}
