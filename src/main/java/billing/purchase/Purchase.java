/*
 * Wraps a parcelable PurchaseDetails and copies four fields of its purchase info into deprecated
 * public final fields at construction. Parcelling writes only the details, and reading them back
 * rebuilds those copies in the same way, so both constructors dereference details and its
 * purchaseInfo and throw on null. Equality and hashing use only the token.
 */
package billing.purchase;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.Locale;

public class Purchase implements Parcelable {

    public final PurchaseDetails details;

    @Deprecated
    public final String productTitle;

    @Deprecated
    public final String token;

    @Deprecated
    public final String signature;

    @Deprecated
    public final Date purchaseDate;

    /**
     * Called only by CREATOR; it mirrors writeToParcel, which writes the details alone.
     */
    protected Purchase(Parcel in) {
        details = in.readParcelable(PurchaseDetails.class.getClassLoader());
        PurchaseInfo info = details.purchaseInfo;
        productTitle = info.productTitle;
        token = info.token;
        signature = info.signature;
        purchaseDate = info.purchaseDate;
    }

    public Purchase(final PurchaseDetails details) {
        this.details = details;
        PurchaseInfo info = this.details.purchaseInfo;
        productTitle = info.productTitle;
        token = info.token;
        signature = info.signature;
        purchaseDate = info.purchaseDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Two purchases are equal when their tokens are both null or equal strings, whatever their
     * titles, dates or details.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || Purchase.class != o.getClass()) {
            return false;
        }

        final Purchase purchase = (Purchase) o;
        return !(token != null ? !token.equals(purchase.token) : purchase.token != null);
    }

    @Override
    public int hashCode() {
        // Uses the same single field as equals, with 0 for a null token, so equal purchases always
        // hash alike.
        return token != null ? token.hashCode() : 0;
    }

    @Override
    public String toString() {
        // Locale.US keeps the output format fixed whatever the device locale; the details' own
        // signature is printed after the copied one.
        return String.format(Locale.US, "%s purchased at %s(%s). Token: %s, Signature: %s", productTitle, purchaseDate, token, signature, details.signature);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(details, flags);
    }

    public static final Parcelable.Creator<Purchase> CREATOR = new Parcelable.Creator<Purchase>() {
        @Override
        public Purchase createFromParcel(Parcel in) {
            return new Purchase(in);
        }

        @Override
        public Purchase[] newArray(int size) {
            return new Purchase[size];
        }
    };

}
