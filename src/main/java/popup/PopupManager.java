/*
 * Tracks an activity's open popups in the order they were added, with the last one on top. Each
 * popup is attached as a full-size content view, and dismissing it hands the view to
 * GarbageViewRecycler and removes it, firing the onPopupDismissed and onPopupsEmpty hooks.
 * Activity results, permission results, photo picks and in-app adapter events go to the popups
 * from oldest to newest until one returns true. Saving stores each popup's bundle together with
 * its class name, and restoring rebuilds the popups by reflection from those bundles.
 */
package popup;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.qualavik.appframework.base.AppBaseActivity;
import com.qualavik.appframework.photo.PhotoSelector;

import inapp.AdapterInitState;
import inapp.InAppAdapter;

import app.ui.GarbageViewRecycler;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Iterator;

public abstract class PopupManager implements PopupHost {
   public boolean dismissingAll;
   /**
    * Raw list of PopupView; the last element is the top popup that back presses and isCancellable
    * consult.
    */
   public final ArrayList popups = new ArrayList();

   public void onPopupsEmpty() {
   }

   public void addPopupView(PopupView popupView) {
      // -1 is MATCH_PARENT, so the popup covers the whole content area.
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
      this.getActivity().addContentView(popupView, params);
      this.popups.add(popupView);
   }

   public void onPopupDismissed() {
   }

   public void dismissAllPopupView() {
      this.dismissAllPopupView(false);
   }

   public void dismissPopupView(PopupView popupView) {
      GarbageViewRecycler.getInstance().addGarbageView(popupView);
      this.popups.remove(popupView);
      this.onPopupDismissed();
      // onPopupsEmpty fires when the last popup is removed here, except during a bulk close.
      if(this.popups.size() == 0 && !this.dismissingAll) {
         this.onPopupsEmpty();
      }

   }

   public boolean dismissTopPopupView() {
      int n = this.popups.size();
      // Only the top popup gets the back press; an empty list returns false so the activity
      // handles it.
      return n == 0?false:((PopupView)this.popups.get(n - 1)).handleBackButton();
   }

   public PopupView getLoadingPopupView() {
      // Returns the first AnimatedPopupView in add order, or null if there is none.
      Iterator iterator = this.popups.iterator();

      Object v;
      do {
         if(!iterator.hasNext()) {
            return null;
         }

         v = iterator.next();
      } while(!(v instanceof AnimatedPopupView));

      return (PopupView)v;
   }

   public int getPopupCount() {
      return this.popups.size();
   }

   public boolean handleOnActivityResult(int requestCode, int resultCode, Intent intent) {
      // The first popup that returns true stops the search, so later popups never see the result.
      Iterator iterator = this.popups.iterator();

      PopupView v;
      do {
         if(!iterator.hasNext()) {
            return false;
         }

         v = (PopupView)iterator.next();
      } while(!v.handleOnActivityResult(requestCode, resultCode, intent));

      return true;
   }

   public boolean handleOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      Iterator iterator = this.popups.iterator();

      PopupView v;
      do {
         if(!iterator.hasNext()) {
            return false;
         }

         v = (PopupView)iterator.next();
      } while(!v.handleOnRequestPermissionsResult(requestCode, permissions, grantResults));

      return true;
   }

   public boolean handleOnSelectPhotoResult(PhotoSelector photoSelector, int requestCode, boolean success, Uri[] uris) {
      Iterator iterator = this.popups.iterator();

      PopupView v;
      do {
         if(!iterator.hasNext()) {
            return false;
         }

         v = (PopupView)iterator.next();
      } while(!v.handleOnSelectPhotoResult(photoSelector, requestCode, success, uris));

      return true;
   }

   public boolean hasPopupView() {
      boolean hasPopup;
      if(this.popups.size() > 0) {
         hasPopup = true;
      } else {
         hasPopup = false;
      }

      return hasPopup;
   }

   public boolean isCancellable() {
      int n = this.popups.size();
      return n == 0?false:((PopupView)this.popups.get(n - 1)).isCancellable();
   }

   public boolean isDismissingAllPopups() {
      return this.dismissingAll;
   }

   public void onCreateInstanceState(Bundle savedInstanceState) {
      // Rebuilds each saved popup by class name through a (Context, PopupHost, Bundle)
      // constructor. One that fails is skipped with a printed stack trace.
      ArrayList bundleList = savedInstanceState.getParcelableArrayList("popupControllerState");
      if(bundleList != null) {
         AppBaseActivity activity = this.getActivity();
         Iterator i = bundleList.iterator();

         while(i.hasNext()) {
            Bundle b = (Bundle)i.next();
            String popupClass = b.getString("popupClass");

            try {
               // A missing popupClass entry, an unknown class or a missing constructor throws
               // here, and the catch below skips that popup.
               Class c = Class.forName(popupClass);
               Constructor constructor = c.getDeclaredConstructor(new Class[]{Context.class, PopupHost.class, Bundle.class});
               PopupView v = (PopupView)constructor.newInstance(new Object[]{activity, this, b});
               v.show();
            } catch (Throwable e) {
               e.printStackTrace();
            }
         }
      }

   }

   public boolean onInAppAdapterConsumeResult(InAppAdapter adapter, boolean success) {
      Iterator iterator = this.popups.iterator();

      PopupView v;
      do {
         if(!iterator.hasNext()) {
            return false;
         }

         v = (PopupView)iterator.next();
      } while(!v.onInAppAdapterConsumeResult(adapter, success));

      return true;
   }

   public boolean onInAppAdapterInitResult(InAppAdapter adapter, AdapterInitState state) {
      Iterator iterator = this.popups.iterator();

      PopupView v;
      do {
         if(!iterator.hasNext()) {
            return false;
         }

         v = (PopupView)iterator.next();
      } while(!v.onInAppAdapterInitResult(adapter, state));

      return true;
   }

   public boolean onInAppAdapterInventoryResult(InAppAdapter adapter, boolean success) {
      Iterator iterator = this.popups.iterator();

      PopupView v;
      do {
         if(!iterator.hasNext()) {
            return false;
         }

         v = (PopupView)iterator.next();
      } while(!v.onInAppAdapterInventoryResult(adapter, success));

      return true;
   }

   public boolean onInAppAdapterPurchaseResult(InAppAdapter adapter, boolean success) {
      Iterator iterator = this.popups.iterator();

      PopupView v;
      do {
         if(!iterator.hasNext()) {
            return false;
         }

         v = (PopupView)iterator.next();
      } while(!v.onInAppAdapterPurchaseResult(adapter, success));

      return true;
   }

   public void onSaveInstanceState(Bundle outState) {
      if(this.popups.size() != 0) {
         ArrayList bundleList = null;

         for(Iterator iterator = this.popups.iterator(); iterator.hasNext(); ) {
            PopupView v = (PopupView)iterator.next();
            Bundle b1 = v.onSavePopupInstanceState();
            // Popups that return no bundle are not saved and do not come back on restore.
            if(b1 == null) {
               continue;
            }

            String popupClass = v.getClass().getName();
            b1.putString("popupClass", popupClass);
            // The list is created only when needed, so outState gets no entry when no popup has
            // state, and restore then reads a null list.
            if(bundleList == null) {
               bundleList = new ArrayList();
            }

            bundleList.add(b1);
         }

         if(bundleList != null) {
            outState.putParcelableArrayList("popupControllerState", bundleList);
         }
      }

   }

   public void dismissAllPopupView(boolean withHomeButton) {
      if(this.popups.size() != 0) {
         // While dismissingAll is true, dismissPopupView does not fire onPopupsEmpty; it fires
         // once after the loop.
         this.dismissingAll = true;
         // The loop runs over a copy, so it is not disturbed if dismissing a popup changes popups.
         ArrayList newList = new ArrayList(this.popups);
         int n = newList.size();
         PopupView lastView = n == 0?null:(PopupView)newList.get(n - 1);
         Iterator iterator = newList.iterator();

         while(iterator.hasNext()) {
            PopupView v = (PopupView)iterator.next();
            if(withHomeButton) {
               // Only the last popup, the top one, is dismissed with isRoot true.
               boolean isRoot = v == lastView;

               try {
                  v.dismissWithHomeButton(isRoot);
               } catch (Throwable ignored) {
               }
            } else {
               try {
                  v.dismiss();
               } catch (Throwable ignored) {
               }
            }

            // onPopupDismissed fires here only if the popup was still listed, so a popup already
            // removed through dismissPopupView is not counted twice.
            if(this.popups.remove(v)) {
               this.onPopupDismissed();
            }
         }

         // clear also drops any popup added during the loop.
         this.popups.clear();
         this.dismissingAll = false;
         this.onPopupsEmpty();
      }
   }

   public abstract AppBaseActivity getActivity();
}
