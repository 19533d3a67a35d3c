/*
 * Rebuilds a vn0 from a Parcel by reading headers until the position reaches the end returned by
 * co0.b, dispatching on the field number from co0.a(header).
 */
package unnamed;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class SignInResultCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		int end = co0.b(parcel);
		int field1Value = 0;
		Account account = null;
		int field3Value = 0;
		GoogleSignInAccount signInAccount = null;
		while(parcel.dataPosition() < end) {
			int header = co0.a(parcel);
			// Field numbers 1 to 4 fill the constructor arguments, and any other number goes to
			// co0.u. Fields absent from the parcel keep 0 or null.
			switch(co0.a(header)) {
				case 1: {
					field1Value = co0.p(parcel, header);
					break;
				}
				case 2: {
					account = co0.a(parcel, header, Account.CREATOR);
					break;
				}
				case 3: {
					field3Value = co0.p(parcel, header);
					break;
				}
				case 4: {
					signInAccount = co0.a(parcel, header, GoogleSignInAccount.CREATOR);
					break;
				}
				default: {
					co0.u(parcel, header);
				}
			}
		}
		co0.h(parcel, end);
		return new vn0(field1Value, account, field3Value, signInAccount);
	}

	@Override
	public final Object[] newArray(int size) {
		return new vn0[size];
	}
}
