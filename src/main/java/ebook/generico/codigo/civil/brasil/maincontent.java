/*
 * Activity that shows one chapter of the book in a WebView and keeps reading state in the
 * PreferenciasEbook preferences. onCreate reads the saved colors and zoom, starts a
 * ChapterLoadTask for the chapter index from the intent, and wires the search, zoom, settings and
 * more-books buttons. onCreateDialog builds the color-scheme dialog, whose three listeners save
 * colors and reload the page. Scroll offsets are saved per chapter on the back key, on stop and
 * before the dialog, and are restored after each load, while onResume spaces interstitials by a
 * minimum interval.
 */
package ebook.generico.codigo.civil.brasil;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.appnext.ads.interstitial.Interstitial;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

public class maincontent extends Activity {

	/**
	 * webViews[0] is the only WebView that any shown method uses.
	 */
	WebView[] 			   webViews		 = new WebView[30];
	private ImageView[] 	   images		 = new ImageView[30];
	int 					   chapterIndex	 = 0;
	private int				   startIndex    = 1;
	/**
	 * Counts pictures drawn since the last load; ChapterLoadTask resets it and
	 * ScrollRestoreListener increments it.
	 */
	int 					   pageLoadCount = 0;
	/**
	 * Rows are indexed by chapterIndex; column 0 is the raw HTML resource, and columns 1 and 3,
	 * when present, are drawables for the images.
	 */
	Integer						   chapterResources[][];


	
	/**
	 * Reads the stream one byte at a time until -1 and decodes the bytes with the platform default
	 * charset through ByteArrayOutputStream.toString. An IOException at any point returns an empty
	 * string and drops whatever was already read.
	 */
	public static String readStream(InputStream is) {
	    ByteArrayOutputStream bo = new ByteArrayOutputStream();
	    int i;
	    try {
	      i = is.read();
	      while(i != -1)
	      {
	        bo.write(i);
	        i = is.read();
	      }
	      return bo.toString();
	    }
	    catch (IOException e) {
	      return "";
	    }
	  }

	// Interstitial
	private Interstitial interstitial;
	/**
	 * Returns true only when an ad was ready and showAd was reached, and an exception inside
	 * showAd is caught and still yields true. With no instance yet, it creates one and starts a
	 * load on API 14 or higher, then returns false, so a later call can show it.
	 */
	private boolean showInterstitial() {
		if(interstitial != null) {
			try {
				if (Build.VERSION.SDK_INT<14) {
					return false;
				}
				// A call while the ad is still loading requests a load again and reports nothing
				// shown, so onResume falls back to the other interstitial.
				if (!interstitial.isAdLoaded()) {
					interstitial.loadAd();
					return false;
				}
			} catch (Exception ep) {
				return false;
			}
			try {
				if (Build.VERSION.SDK_INT>=14) {
					interstitial.showAd();
					interstitial.loadAd(); // .. for the next time!
				}
			} catch (Exception ep) {}
			
			try {
				// onResume compares this timestamp with the minimum interval.
				prefsEditor.putLong("milisecondsUltimoInterstitialMostrado", new Date().getTime() );
				prefsEditor.commit();
			} catch (Exception e) {}					
			
			return true;
		} else {
			try {
				if (Build.VERSION.SDK_INT>=14) { // Interstitial nao suportado abaixo dessa versao
					interstitial = new Interstitial(maincontent.this, Definitions.APPNEXT_KEY);
					interstitial.setBackButtonCanClose(true);
					interstitial.loadAd();	
				}
			} catch (Exception e) {}
		}
		return false;
	}	
	


	private AdView adView;
	InterstitialAd adInterstitial;
	/**
	 * The request is sent before the listener is attached; any exception is swallowed and leaves
	 * the interstitial unloaded.
	 */
	private void loadAds() {
		try {
			AdRequest adRequest = new AdRequest.Builder()
			.build();
				
			adInterstitial.loadAd(adRequest);
	
			// Create ad listener
			adInterstitial.setAdListener(new InterstitialAdListener(this));
		} catch (Exception e) {}

	}	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		
		/**** AppNext ***/
		try {
			if (Build.VERSION.SDK_INT>=14) { // Interstitial nao suportado abaixo dessa versao
				interstitial = new Interstitial(maincontent.this, Definitions.APPNEXT_KEY);
				interstitial.setBackButtonCanClose(true);
			}
		}catch(Exception i){}
		/******************/
		
		// ANDROID ADMOB
		adInterstitial = new InterstitialAd(maincontent.this);
		
		adInterstitial.setAdUnitId(Definitions.ADMOB_INTERSTITIAL_ID);
		
		// Colors and the zoom multiplier are read here with defaults of black text, white
		// background and 1.0; they are read again below, just before the chapter task starts.
		prefs = getSharedPreferences("PreferenciasEbook", MODE_PRIVATE);
		prefsEditor = prefs.edit();

		textColor 				= prefs.getString("corTextoAtual",   "#000000");
		backgroundColor  = prefs.getString("corFundoAtual",   "#FFFFFF");
		textZoomMultiplier = prefs.getFloat("multiplicadorTamanhoAtual", 1.0F);
		
		setContentView(R.layout.maincontent);
		try {
			if (Build.VERSION.SDK_INT>=14) { // Interstitial not supported below this version
				interstitial.loadAd();
			}
		} catch (Exception i){}
		
		loadAds();
		
		this.adView = (AdView)this.findViewById(R.id.adViewMainContent);
		AdRequest adRequestFooter = new AdRequest.Builder()
		.build();
		this.adView.loadAd(adRequestFooter);	
		
		System.gc();
		//////
		prefsEditor.putBoolean("devoFazerFinishAposExibirAnuncio", false);
		prefsEditor.putBoolean("devoFazerIrParaProximoCapitulo", false);
  	prefsEditor.putBoolean("devoFazerVoltarParaCapituloAnterior", false);
  	prefsEditor.commit();
  	
  	intent = getIntent();
  	// The chapter index arrives as a string extra under "date"; a missing extras bundle or a
  	// non-numeric value throws here and stops onCreate.
  	chapterIndex = Integer.parseInt(intent.getExtras().getString("date"));

		// Carregar array de resources do capitulo
		Integer[][] RESOURCES = {
				{
					R.raw.a000,
				}
				
		};
		
		// With a single row, only chapterIndex 0 is valid, and any other index throws
		// ArrayIndexOutOfBoundsException at the length check below.
		chapterResources = RESOURCES;

		this.setTitle(R.string.nomeLivro);

		LinearLayout myLinearLayout = (LinearLayout) findViewById(R.id.LinearLayout01);
		ViewGroup.LayoutParams lParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		    
		myLinearLayout.setOrientation(LinearLayout.VERTICAL);
		  
		this.webViews[0] = (WebView) (findViewById(R.id.WebView01));
		
		// The row has one entry, so neither image branch runs for chapter 0.
		if (1<this.chapterResources[chapterIndex].length) {
			this.images[0].setImageDrawable(this.getResources().getDrawable(this.chapterResources[chapterIndex][1]));
		}
		this.images[0] = new ImageView(this);
		myLinearLayout.addView(this.images[0], lParams);

		if (3<this.chapterResources[chapterIndex].length) {
			this.images[1].setImageDrawable(this.getResources().getDrawable(this.chapterResources[chapterIndex][3]));
		}
		
		/////////////////////////
	    ProgressDialog progressDialog = new ProgressDialog(this);
			  
	    prefs = getSharedPreferences("PreferenciasEbook", MODE_PRIVATE);
			// Carrega preferencias salvas
			textColor 			= prefs.getString("corTextoAtual",   "#000000");
			backgroundColor = prefs.getString("corFundoAtual",   "#FFFFFF");
			textZoomMultiplier = prefs.getFloat("multiplicadorTamanhoAtual", 1.0F);
		  
	    // onPostExecute runs on the UI thread only after onCreate returns, so the text zoom and
	    // listeners set below are in place before the page loads.
	    new ChapterLoadTask(this, progressDialog,this, textColor, backgroundColor, textZoomMultiplier).execute();
		  
		// 150 is the text zoom used when none is saved; the saved value is read and applied only
		// from API 19, and older versions keep the WebView default.
		int iIntZoomLevelGravadoDesdeUltimaExecucao = 150;
		if (Build.VERSION.SDK_INT>=19) {
			iIntZoomLevelGravadoDesdeUltimaExecucao = prefs.getInt("zoomLevelCapKitKatPraCima", 150);
			// Set the text size as a percentage of the normal size
			this.webViews[0].getSettings().setTextZoom(iIntZoomLevelGravadoDesdeUltimaExecucao);
			this.webViews[0].setInitialScale(100);
		}

		this.searchButton = (ImageButton) this.findViewById(R.id.mySearch);
		this.searchButton.setEnabled(true);
		this.searchButton.setImageResource(R.drawable.search);

		this.searchButton.setOnClickListener(new SearchButtonListener(this));
		
		moreBooksButton = (Button) this.findViewById(R.id.botaoMaisLivros);
		moreBooksButton.setBackgroundColor(Color.BLACK);
		moreBooksButton.setTextColor(Color.WHITE);
		moreBooksButton.setOnClickListener(new MoreBooksListener(this));			

		   
			this.zoomInButton = (ImageButton) this.findViewById(R.id.myZoomin);
			this.zoomOutButton  = (ImageButton) this.findViewById(R.id.myZoomout);
			
			// At 800 or above zoom-in is disabled, and at 40 or below zoom-out is disabled; below
			// API 19 both buttons stay enabled.
			if (Build.VERSION.SDK_INT>=19) {
				int textZoom = this.webViews[0].getSettings().getTextZoom();
				if (textZoom>=800) {
					this.zoomInButton.setEnabled(false);
					this.zoomInButton.setImageResource(R.drawable.zoomin_disabled);
				} else {
					this.zoomInButton.setEnabled(true);
					this.zoomInButton.setImageResource(R.drawable.zoomin);				
				}
				if (textZoom<=40) {
					this.zoomOutButton.setEnabled(false);
					this.zoomOutButton.setImageResource(R.drawable.zoomout_disabled);
				} else {
					this.zoomOutButton.setEnabled(true);
					this.zoomOutButton.setImageResource(R.drawable.zoomout);				
				}
			} else {
				this.zoomInButton.setEnabled(true);
				this.zoomInButton.setImageResource(R.drawable.zoomin);
				this.zoomOutButton.setEnabled(true);
				this.zoomOutButton.setImageResource(R.drawable.zoomout);
			}
			
			this.settingsButton  = (ImageButton) this.findViewById(R.id.mySet);
			this.settingsButton.setEnabled(true);
			this.settingsButton.setImageResource(R.drawable.setup);  
			 
			zoomInButton.setOnClickListener(new ZoomInListener(this));				
			zoomOutButton.setOnClickListener(new ZoomOutListener(this)); 
			
			settingsButton.setOnClickListener(new SettingsButtonListener(this));	 
	}

	SharedPreferences  prefs;
	SharedPreferences.Editor prefsEditor;
	String textColor;
	String backgroundColor;
	float textZoomMultiplier;
	private Intent intent;
	private ImageButton searchButton;
	ImageButton zoomInButton;
	ImageButton zoomOutButton;
	private ImageButton settingsButton;

	/**
	 * Saves the current chapter's scroll offsets, then builds the color dialog. Each of its three
	 * buttons gets a listener that holds this same dialog, so every listener can dismiss it.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
			  prefs = getSharedPreferences("PreferenciasEbook", MODE_PRIVATE);
			  prefsEditor = prefs.edit();


				// Tambem guarda a ultima dimensao X Y do capitulo que estava sendo lido, para restaurar ao
				// retornar caso tenha sofrido alteracao por conta da alteracao da cor..
		 		int iXCap = webViews[0].getScrollX();
		 		int iYCap = webViews[0].getScrollY();
			 		  			
				prefsEditor.putInt("xCap"+chapterIndex, iXCap);
				prefsEditor.putInt("yCap"+chapterIndex, iYCap);
			
				prefsEditor.commit();
				
		    	AlertDialog dialog;
		        // The inflated custom_dialog layout must contain button1, button2 and button3;
		        // otherwise findViewById returns null and the setEnabled calls below fail.
		        final View layoutSetYourColorScheme = LayoutInflater.from(this).inflate(R.layout.custom_dialog,null);

		        AlertDialog.Builder finalBuilder = new AlertDialog.Builder(this);
		        String dialogTitle ="Selecione o Esquema de Cores";
		        finalBuilder.setTitle(dialogTitle);
		        finalBuilder.setView(layoutSetYourColorScheme);
		        dialog = finalBuilder.create();	
		        
		        
		        Button button1 =  (Button) layoutSetYourColorScheme.findViewById(R.id.button1);
		        button1.setEnabled(true);
		        button1.setOnClickListener(new ForceDarkColorSchemeListener(this, dialog));
		        
		        Button button2 =  (Button) layoutSetYourColorScheme.findViewById(R.id.button2);
		        button2.setEnabled(true);
		        button2.setOnClickListener(new ForceLightColorSchemeListener(this, dialog));
		        
		        Button button3 =  (Button) layoutSetYourColorScheme.findViewById(R.id.button3);
		        button3.setEnabled(true);
		        button3.setOnClickListener(new GrayColorSchemeListener(this, dialog));
		        
			return dialog;
	}	
	
	boolean searchActive;
	String searchFor;
	LinearLayout searchLayout;
	EditText editText;

	private Button moreBooksButton;
	private Button searchNextButton;
	private Button closeSearchButton;


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	      // Keys other than back go straight to the default handling; back first saves this
	      // chapter's scroll offsets under its xCap and yCap keys, then passes the key on.
	      if (keyCode!=KeyEvent.KEYCODE_BACK) {
	     	      return super.onKeyDown(keyCode, event);
	      } else {
				prefs = getSharedPreferences("PreferenciasEbook", MODE_PRIVATE);
				prefsEditor = prefs.edit();
	      
				// Tambem guarda a ultima dimensao X Y do 
				// capitulo que estava sendo lido, para restaurar ao
				// retornar caso tenha sofrido alteracao por conta da alteracao da cor..
				int iXCap = webViews[0].getScrollX();
				int iYCap = webViews[0].getScrollY();
		 		
		    	
		    	
				prefsEditor.putInt("xCap"+chapterIndex, iXCap);
				prefsEditor.putInt("yCap"+chapterIndex, iYCap);
				
			  	prefsEditor.commit();
			  	
			  	return super.onKeyDown(keyCode, event);
	      }
	    }
	
	@Override
	protected void onResume() {
		super.onResume();
		
		if (this.adView==null) {
			this.adView = (AdView)this.findViewById(R.id.adViewMainContent);
		}
		AdRequest adRequestFooter = new AdRequest.Builder()
		.build();
		this.adView.loadAd(adRequestFooter);
		
		/***** AppNext ***/
		prefs = getSharedPreferences("PreferenciasEbook", MODE_PRIVATE);
		prefsEditor = prefs.edit();
		// When this flag is true, this resume shows no ad and only clears the flag, so one resume
		// is skipped each time the flag is set.
		if (!prefs.getBoolean("fizUmPreviousOuNextChapterDevoIgnorarProximoOnResume", false)) {
			
			long longMilisecondsUltimoInterstitialMostrado = prefs.getLong("milisecondsUltimoInterstitialMostrado", 0);
			// Timestamps are wall-clock milliseconds from Date, and both this method and
			// showInterstitial write them, so whichever interstitial is shown restarts the
			// interval.
			if (new Date().getTime() - longMilisecondsUltimoInterstitialMostrado > Definitions.INTERSTITIAL_MIN_INTERVAL_MS) {
				// AppNext in about a third of the cases; AdMob otherwise or when AppNext shows nothing
				if (Math.random()>0.34 || !showInterstitial()) {
					if (this.adInterstitial.isLoaded()) {
	
						prefs = getSharedPreferences("PreferenciasEbook", MODE_PRIVATE);
						prefsEditor = prefs.edit();
						prefsEditor.putLong("milisecondsUltimoInterstitialMostrado", new Date().getTime() );
						prefsEditor.commit();
						
						this.adInterstitial.show();
					} else {
						loadAds();
						showInterstitial();
					}
				}
			}
		} else {
			prefsEditor.putBoolean("fizUmPreviousOuNextChapterDevoIgnorarProximoOnResume", false);
			prefsEditor.commit();
		}
		
}

	
	@Override
	protected void onStop() {
	  // Saves the scroll offsets each time the activity leaves the screen, so the next
	  // ChapterLoadTask for this chapter returns to the same spot.
	  prefs = getSharedPreferences("PreferenciasEbook", MODE_PRIVATE);
	  prefsEditor = prefs.edit();
		int iXCap = webViews[0].getScrollX();
		int iYCap = webViews[0].getScrollY();
	  prefsEditor.putInt("xCap"+chapterIndex, iXCap);
	  prefsEditor.putInt("yCap"+chapterIndex, iYCap);
	  	
	  prefsEditor.commit();
		super.onStop();
	}	

	// Marks the search as active; the flag argument is not used
	static void markSearchActive(maincontent activity, boolean active) {
		activity.searchActive = true;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// The single menu item uses Menu.FIRST as its id, which onOptionsItemSelected matches to
		// open the search bar.
		menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, R.string.search);
		return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
	    super.onPrepareOptionsMenu(menu);
	    
	    return true;
	}	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case Menu.FIRST:{
			showSearchBar();
			break;
		}
		
		default:{
			// do nothing
		}
		}
		// Returns true for every item, including ids it does not handle.
		return true;
	}
	
	@Override
	public boolean onSearchRequested() {
		showSearchBar();
		return true;
	}	
	
	/**
	 * Resets the search state, then puts next, close and text field views in the layout, in place
	 * of those that an earlier call put there.
	 */
	public final void showSearchBar() {
		
		searchActive = false;
		searchFor = "";
		
		searchLayout = (LinearLayout)findViewById(R.id.layoutId);
		searchLayout.removeAllViews();

		searchNextButton = new Button(this);
		searchNextButton.setText(R.string.next);
		searchNextButton.setOnClickListener(new SearchNextListener(this));
		searchLayout.addView(searchNextButton);
		
		closeSearchButton = new Button(this);
		closeSearchButton.setText(R.string.close);
		closeSearchButton.setOnClickListener(new CloseSearchListener(this));
		searchLayout.addView(closeSearchButton);		
		
		editText = new EditText(this);
		editText.setMinEms(30);
		editText.setSingleLine(true);
		
		editText.setHint(R.string.search);
		editText.setOnKeyListener(new SearchKeyListener(this));
		searchLayout.addView(editText);
	}

	/**
	 * Raises the WebView text zoom by a step that grows with the level, saves the result under
	 * zoomLevelCapKitKatPraCima and updates the buttons; at 800 or more it does nothing. For
	 * example, 150 becomes 180, 390 becomes 430, and 780 becomes 830, which disables zoom-in.
	 */
	static void zoomIn(maincontent activity) {
		int textZoom = activity.webViews[0].getSettings().getTextZoom();
		if (textZoom<800) {
			// Bigger steps at higher zoom levels
			if (textZoom<200) {
				textZoom = textZoom+30;
			} else if (textZoom<400) {
				textZoom = textZoom+40;
			} else {
				textZoom = textZoom+50;
			}
			// Zoom-out is turned back on whenever the new level is between 40 and 799, since a
			// step up can leave the lower limit.
			if (textZoom>=800) {
				activity.zoomInButton.setImageResource(R.drawable.zoomin_disabled);
				activity.zoomInButton.setEnabled(false);
			} else if (textZoom>=40) {
				activity.zoomOutButton.setImageResource(R.drawable.zoomout);
				activity.zoomOutButton.setEnabled(true);
			}
			activity.webViews[0].getSettings().setTextZoom(textZoom);
			// onCreate reads this value back on API 19 and above, so the level survives a restart.
			activity.prefsEditor.putInt("zoomLevelCapKitKatPraCima", textZoom);
			activity.prefsEditor.commit();
			if (Build.VERSION.SDK_INT>=19) {
				activity.webViews[0].postDelayed(new ZoomInDelayedTask(activity), 2000L);
			}
		}
	}

	/**
	 * Lowers the text zoom by a step that shrinks with the level, and runs only from 40 up. For
	 * example, 450 becomes 400, 250 becomes 210, and 40 becomes 10, which falls below 40 and
	 * disables zoom-out.
	 */
	static void zoomOut(maincontent activity) {
		int textZoom = activity.webViews[0].getSettings().getTextZoom();
		if (textZoom>=40) {
			// Bigger steps at higher zoom levels
			if (textZoom>400) {
				textZoom = textZoom-50;
			} else if (textZoom>200) {
				textZoom = textZoom-40;
			} else {
				textZoom = textZoom-30;
			}
			if (textZoom<40) {
				activity.zoomOutButton.setImageResource(R.drawable.zoomout_disabled);
				activity.zoomOutButton.setEnabled(false);
			} else if (textZoom<800) {
				activity.zoomInButton.setImageResource(R.drawable.zoomin);
				activity.zoomInButton.setEnabled(true);
			}
			activity.webViews[0].getSettings().setTextZoom(textZoom);
			activity.prefsEditor.putInt("zoomLevelCapKitKatPraCima", textZoom);
			activity.prefsEditor.commit();
			if (Build.VERSION.SDK_INT>=19) {
				activity.webViews[0].postDelayed(new ZoomOutDelayedTask(activity), 2000L);
			}
		}
	}
}
