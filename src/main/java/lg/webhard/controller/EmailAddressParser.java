package lg.webhard.controller;

import android.text.TextUtils;
import android.text.util.Rfc822Token;
import android.text.util.Rfc822Tokenizer;

import java.util.ArrayList;

/**
 * 메일 주소 목록 문자열("이름 <a@b.com>, c@d.com")을 주소 하나씩으로 나눈다.
 */
public class EmailAddressParser {

	private final String address;
	private final String name;

	public EmailAddressParser(String address, String name) {
		this.address = address;
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public String getName() {
		return name;
	}

	/**
	 * Null or empty input gives an empty array. Tokens with an empty address are skipped.
	 */
	public static EmailAddressParser[] parse(String addressList) {
		ArrayList<EmailAddressParser> addresses = new ArrayList<EmailAddressParser>();
		if (!TextUtils.isEmpty(addressList)) {
			Rfc822Token tokens[] = Rfc822Tokenizer.tokenize(addressList);
			for (Rfc822Token token : tokens) {
				String address = token.getAddress();
				if (!TextUtils.isEmpty(address)) {
					addresses.add(new EmailAddressParser(address, token.getName()));
				}
			}
		}
		return addresses.toArray(new EmailAddressParser[0]);
	}
}
