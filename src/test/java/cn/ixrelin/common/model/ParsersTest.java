/*
 * Checks four response parsers against literal JSON replies. Each test reads back the fields a
 * parser fills, or asserts null where the input is rejected. Every call builds a fresh parser, so
 * nothing carries between cases.
 */
package cn.ixrelin.common.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.ArrayList;

import cn.ixrelin.model.ChoiceItem;
import cn.ixrelin.model.LinkInfo;
import cn.ixrelin.model.UserInfo;
import cn.ixrelin.model2.PriceRecord;

@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

	@Test
	public void responseParserGivesNullOnMalformedJsonAndKeepsANonOkReply() {
		// The brace is never closed and the key is unquoted, so the parser returns null instead of
		// throwing.
		assertNull(new ResponseParser().parse("{status: OK"));

		// A status other than OK still yields an item: status goes to label, errMsg to value, and
		// the data object is kept as raw JSON text in extra.
		ChoiceItem item = new ResponseParser().parse("{\"status\":\"ER\",\"errMsg\":\"余额不足\",\"data\":{\"a\":1}}");
		assertEquals("ER", item.label);
		assertEquals("余额不足", item.value);
		assertEquals("{\"a\":1}", item.extra);
	}

	@Test
	public void nameCodeParserDropsTheWholeListOnANonObjectElement() {
		// The city code ends up in title.
		ArrayList cities = (ArrayList) new NameCodeParser().parse("[{\"name\":\"北京\",\"code\":\"110100\"}]");
		assertEquals("110100", ((LinkInfo) cities.get(0)).title);
		// One element that is not an object (the 3) nulls the whole result, not just that entry.
		assertNull(new NameCodeParser().parse("[{\"name\":\"北京\"}, 3]"));
	}

	@Test
	public void userParserFillsTheFieldsThatTheStoreReadsBack() {
		// The reply's keys land in differently named fields: loginName in name, sex 1 as MALE,
		// token in avatar, type in userId and level in age.
		UserInfo user = (UserInfo) new UserParser().parse(
				"{\"loginName\":\"13800000003\",\"sex\":1,\"token\":\"t-1\",\"type\":2,\"level\":3}");
		assertEquals("13800000003", user.getName());
		assertEquals(UserInfo.Gender.MALE, user.getGender());
		assertEquals("t-1", user.getAvatar());
		assertEquals(Integer.valueOf(2), user.getUserId());
		assertEquals(3, user.getAge());
	}

	@Test
	public void errorParserBuildsAPriceRecordForErrType2AndNullWithoutErrType() {
		PriceRecord record = (PriceRecord) new ErrorParser().parse("{\"errType\":2,\"tasknumber\":\"T1\",\"balance\":5}");
		assertEquals(2, record.getCode());
		// compareTo is used because BigDecimal.equals also compares scale, so 5 and 5.00 would not
		// be equal.
		assertEquals(0, new BigDecimal(5).compareTo(record.getAmount()));
		// Without errType the parser returns null even though other keys are present.
		assertNull(new ErrorParser().parse("{\"tasknumber\":\"T1\"}"));
	}
}
