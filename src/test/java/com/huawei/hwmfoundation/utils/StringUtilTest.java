/*
 * Pins down StringUtil's masking, parsing, joining and validation with concrete inputs and
 * outputs. Accounts are masked according to whether they look like a phone number, an email or a
 * name. Generic strings keep more clear characters as they grow, and the parsing helpers fall back
 * to a given default or to null on input they cannot use.
 */
package com.huawei.hwmfoundation.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StringUtilTest {
    @Test
    public void accountsAreMaskedByTheirKind() {
        // An 11-digit number keeps its first 3 and last 4 digits. With a +86 prefix, the prefix
        // stays and the 4 digits after it are starred. An email stars both sides of the @, one
        // star per character. A name, or 12-345, keeps only its first character.
        assertEquals("138****5678", StringUtil.formatAccount("13812345678"));
        assertEquals("+86****2345678", StringUtil.formatAccount("+8613812345678"));
        assertEquals("*@*****", StringUtil.formatAccount("a@b.com"));
        assertEquals("T**", StringUtil.formatAccount("Tom"));
        assertEquals("1*****", StringUtil.formatAccount("12-345"));
        assertEquals("", StringUtil.formatAccount(null));
    }

    @Test
    public void maskingLengthFollowsTheStringLength() {
        // The clear prefix and suffix depend on length, and the rest is starred at the same
        // length. 2 chars keep 1 and 0, 4 keep 2 and 1, 7 keep 2 and 2, 10 keep 4 and 2, and 12
        // keep 3 and 2.
        assertEquals("a*", StringUtil.formatString("ab"));
        assertEquals("ab*d", StringUtil.formatString("abcd"));
        assertEquals("ab***fg", StringUtil.formatString("abcdefg"));
        assertEquals("abcd****ij", StringUtil.formatString("abcdefghij"));
        assertEquals("abc*******kl", StringUtil.formatString("abcdefghijkl"));
        assertEquals("1*3", StringUtil.formatPhoneNum("123"));
        // The last dot and octet become one star per character (.25 gives ***), and the port
        // stays; for 1.1 the .1 becomes **.
        assertEquals("203.0.113***:80", StringUtil.formatIp("203.0.113.25:80"));
        assertEquals("1**", StringUtil.formatIp("1.1"));
        // The signature keeps its first 2 and last 3 characters, with 2 stars for the middle 4.
        // The content keeps its first 3 and last 2, with ... between.
        assertEquals("ab**xyz", StringUtil.formatSignature("abcdefxyz"));
        assertEquals("abc...yz", StringUtil.formatContent("abcdefxyz"));
    }

    @Test
    public void parsingJoiningAndChecks() {
        // Digits are grouped in threes, and each group, the last one included, is followed by a
        // space.
        assertEquals("123 456 789 ", StringUtil.formatConfId("123456789"));
        // A 0x prefix is read as hexadecimal (1F is 31), and text that does not parse returns the
        // given default.
        assertEquals(31, StringUtil.stringToInt("0x1F", 0));
        assertEquals(-1, StringUtil.stringToInt("x1", -1));
        // Every digit in the string is kept in order and the rest dropped, so id:4-2 gives 42.
        assertEquals(42, StringUtil.getNumberFromString("id:4-2"));
        // Both comma and semicolon split, and the literal text null gives null rather than an
        // array.
        assertArrayEquals(new String[] {"a", "b", "c"}, StringUtil.splitString("a,b;c"));
        assertNull(StringUtil.splitString("null"));
        assertEquals("v", StringUtil.findStringElement("<k>v</k>", "<k>", "</k>"));
        // The end marker is searched for only after the start marker: ab ends at index 3, the next
        // b is at index 4, so c is returned.
        assertEquals("c", StringUtil.findStringElement("xabcb", "ab", "b"));
        // v is not a number, so the given default 7 comes back.
        assertEquals(7, StringUtil.findIntElement("<k>v</k>", "<k>", "</k>", 7));
        assertEquals("1, 2, 3", StringUtil.join(Arrays.asList(1, 2, 3), ", "));
        assertEquals("1-2", StringUtil.join(new int[] {1, 2}, "-"));
        // Spaces and parentheses are removed and the leading + is kept.
        assertEquals("+8613", StringUtil.trimPhoneNumber(" +86 (13)"));
        assertTrue(StringUtil.checkEmail("first.last@mail.example.org"));
        assertFalse(StringUtil.checkEmail("first@"));
        assertTrue(StringUtil.checkPhone(false, true, "13812345678"));
        // Only the second digit differs from the accepted number above, and it alone makes the
        // check fail with these flags.
        assertFalse(StringUtil.checkPhone(false, true, "12812345678"));
        assertFalse(StringUtil.checkPhone(false, false, "12345"));
        // A string of only whitespace counts as empty.
        assertTrue(StringUtil.isEmpty(" "));
        // The rule is a |-separated list of alternatives, and this URL passes by matching the
        // first one.
        assertTrue(StringUtil.validStrByRule("cloudlink://x", "cloudlink|welink"));
    }
}
