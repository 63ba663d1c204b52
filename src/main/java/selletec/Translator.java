/*
 * Converts raw field values, held as strings, into readable labels for display. Each lookup method
 * tests its input against a fixed set of literal strings and returns the label of the first match,
 * or a message that repeats the unmatched input. The methods are static and share no state, so
 * they can be called in any order. translateDouble is the one method that parses a number instead
 * of looking up text.
 */
package selletec;

import java.math.BigDecimal;

public class Translator {

	/**
	 * Matching is an exact, case-sensitive text comparison. A shorter or uppercase form such as
	 * 0x10 falls through to the Unknown Age message, and a null argument throws
	 * NullPointerException from the equals call. The same applies to the other equals-based
	 * lookups below.
	 */
	public static String translateSimAge(String in){

		if (in.equals("0x00000010")){
			return "Young Adult";
		}
		if (in.equals("0x00000020")){
			return "Adult";
		}
		if (in.equals("0x00000008")){
			return "Teen";
		}
		if (in.equals("0x00000004")){
			return "Child";
		}
		if (in.equals("0x00000002")){
			return "Toddler";
		}
		if (in.equals("0x00000001")){
			return "Baby";
		}
		if (in.equals("0x00000040")){
			return "Elder";
		}
		// Unmatched input is returned inside the label instead of being rejected, so the caller
		// gets text it can show.
		return "Unknown Age: "+in;
	}

	public static String translateSimGender(String in){
		if (in.equals("0x00001000")){
			return "Male";
		}
		if (in.equals("0x00002000")){
			return "Female";
		}

		return "Unknown Gender: "+in;
	}

	/**
	 * Keys are decimal digits as text, so forms with leading zeros or spaces, such as "04" or "
	 * 4", are not recognised.
	 */
	public static String translateMusic(String in){

		if (in.equals("4")){
			return "Indie";
		}
		if (in.equals("2")){
			return "Pop";
		}
		if (in.equals("1")){
			return "Electronica";
		}
		if (in.equals("3")){
			return "Latin";
		}
		if (in.equals("5")){
			return "Classical";
		}
		if (in.equals("6")){
			return "Kids";
		}
		if (in.equals("7")){
			return "Custom";
		}
		return "Unknown Music: "+in;
	}

	/**
	 * Keys are the text 0x followed by eight lowercase hex digits. A label is chosen only on an
	 * exact string match, not by numeric colour value, so the same value written in uppercase hex
	 * is reported as unknown.
	 */
	public static String translateColor(String in){

		if (in.equals("0xff294294")){
			return "Blue";
		}

		if (in.equals("0xff00a2e0")){
			return "Aqua";
		}

		if (in.equals("0xff0095b5")){
			return "Turquoise";
		}

		if (in.equals("0xff4c2916")){
			return "Spice Brown";
		}

		if (in.equals("0xff026344")){
			return "Green";
		}

		if (in.equals("0xff007b59")){
			return "Irish Green";
		}
		if (in.equals("0xff43bd2c")){
			return "Lime";
		}

		if (in.equals("0xffb0b5b9")){
			return "Grey";
		}

		if (in.equals("0xffee7d3b")){
			return "Orange";
		}
		if (in.equals("0xff61207a")){
			return "Purple";
		}
		if (in.equals("0xff6b1d51")){
			return "Spiceberry";
		}
		if (in.equals("0xff9f2184")){
			return "Violet";
		}
		if (in.equals("0xff8e7cb6")){
			return "Lilac";
		}
		if (in.equals("0xfff894ae")){
			return "Pink";
		}
		if (in.equals("0xffe9398e")){
			return "Hot Pink";
		}
		if (in.equals("0xfffff700")){
			return "Yellow";
		}
		if (in.equals("0xffffffff")){
			return "White";
		}
		if (in.equals("0xff0ee6de")){
			return "Sea Foam";
		}
		if (in.equals("0xffd6252b")){
			return "Red";
		}
		if (in.equals("0xff000000")){
			return "Black";
		}
		return "Unknown Color: "+in;
	}

	/**
	 * Codes run from 1 to 24 as decimal text. Anything outside that set, including 0 or 25,
	 * produces the Unknown Food message.
	 */
	public static String translateFood(String in){
		if (in.equals("1")){
			return "Waffles";
		}
		if (in.equals("2")){
			return "French Toast";
		}
		if (in.equals("3")){
			return "Pancakes";
		}
		if (in.equals("4")){
			return "Fruit Parfait";
		}
		if (in.equals("5")){
			return "Autumn Salad";
		}
		if (in.equals("6")){
			return "Cheesesteak";
		}
		if (in.equals("7")){
			return "Dim Sum";
		}
		if (in.equals("8")){
			return "Fish and Chips";
		}
		if (in.equals("9")){
			return "Grilled Cheese";
		}
		if (in.equals("10")){
			return "Grilled Salmon";
		}
		if (in.equals("11")){
			return "Hamburgers";
		}
		if (in.equals("12")){
			return "Hot Dogs";
		}
		if (in.equals("13")){
			return "Lobster Thermidor";
		}
		if (in.equals("14")){
			return "Mac and Cheese";
		}
		if (in.equals("15")){
			return "Peanut Butter and Jelly";
		}
		if (in.equals("16")){
			return "Goopy Carbonara";
		}
		if (in.equals("17")){
			return "Ratatouille";
		}
		if (in.equals("18")){
			return "Spaghetti";
		}
		if (in.equals("19")){
			return "Tri-Tip Steak";
		}
		if (in.equals("20")){
			return "Stu Surprise";
		}
		if (in.equals("21")){
			return "Sushi";
		}
		if (in.equals("22")){
			return "Cobbler";
		}
		if (in.equals("23")){
			return "Cookies";
		}
		if (in.equals("24")){
			return "Key Lime Pie";
		}
		return "Unknown Food: "+in;
	}

	/**
	 * Keys are sixteen lowercase hex characters with no 0x prefix, unlike the other hex lookups in
	 * this class, so a value carrying a prefix never matches.
	 */
	public static String translateTrait(String in){
		if (in.equals("b82d0015b9294150")){
			return "Absent-Minded";
		}
		if (in.equals("04c8001a10227500")){
			return "Ambitious";
		}
		if (in.equals("04c800171bd469a0")){
			return "Angler";
		}
		if (in.equals("b82d0015b9294170")){
			return "Artistic";
		}
		if (in.equals("b82d0015b9294180")){
			return "Athletic";
		}
		if (in.equals("b82d0015b9294190")){
			return "Bookworm";
		}
		if (in.equals("b82d0015b92941c0")){
			return "Brave";
		}
		if (in.equals("04c800171bd469e0")){
			return "Can't Stand Art";
		}
		if (in.equals("b82d0015b92941d0")){
			return "Charismatic";
		}
		if (in.equals("b82d0015b92941e0")){
			return "Childish";
		}
		if (in.equals("b82d0015b9294200")){
			return "Clumsy";
		}
		if (in.equals("04c800171bd46a00")){
			return "Computer Whiz";
		}
		if (in.equals("b82d0015b92941f0")){
			return "Commitment Issues";
		}
		if (in.equals("04c800171bd46a20")){
			return "Dislikes Children";
		}
		if (in.equals("b82d0015b9294230")){
			return "Coward";
		}
		if (in.equals("b82d0015b9294260")){
			return "Daredevil";
		}
		if (in.equals("b82d0015b9294220")){
			return "Couch Potato";
		}
		if (in.equals("b82d0015b9294290")){
			return "Easily Impressed";
		}
		if (in.equals("b82d0015b92942a0")){
			return "Evil";
		}
		if (in.equals("b82d0015b92942b0")){
			return "Excitable";
		}
		if (in.equals("b82d0015b92942c0")){
			return "Family Oriented";
		}
		if (in.equals("b82d0015b92942d0")){
			return "Flirty";
		}
		if (in.equals("8bfc001b620c6f70")){
			return "Friendly";
		}
		if (in.equals("b82d0015b92942f0")){
			return "Frugal";
		}
		if (in.equals("b82d0015b9294310")){
			return "Genius";
		}
		if (in.equals("b82d0015b9294340")){
			return "Good Sense of Humor";
		}
		if (in.equals("b82d0015b9294320")){
			return "Good";
		}
		if (in.equals("04c800171bd46a40")){
			return "Great Kisser";
		}
		if (in.equals("b82d0015b9294350")){
			return "Green Thumb";
		}
		if (in.equals("b82d0015b9294360")){
			return "Grumpy";
		}
		if (in.equals("b82d0015b9294370")){
			return "Handy";
		}
		if (in.equals("b82d0015b9294390")){
			return "Hates The Outdoors";
		}
		if (in.equals("b82d0015b92943b0")){
			return "Heavy Sleeper";
		}
		if (in.equals("04c800171bd46a70")){
			return "Hopeless Romantic";
		}
		if (in.equals("b82d0015b92943d0")){
			return "Hot-Headed";
		}
		if (in.equals("04c800171bd46a80")){
			return "Hydrophobic";
		}
		if (in.equals("b82d0015b92943e0")){
			return "Inappropriate";
		}
		if (in.equals("b82d0015b92943f0")){
			return "Insane";
		}
		if (in.equals("b82d0015b9294410")){
			return "Kleptomaniac";
		}
		if (in.equals("b82d0015b9294420")){
			return "Light Sleeper";
		}
		if (in.equals("b82d0015ba922330")){
			return "Loner";
		}
		if (in.equals("b82d0015b9294440")){
			return "Loser";
		}
		if (in.equals("04c800171bd46aa0")){
			return "Loves The Outdoors";
		}
		if (in.equals("04c800171bd46ab0")){
			return "Lucky";
		}
		if (in.equals("04c800171bd46ac0")){
			return "Mean Spirited";
		}
		if (in.equals("b82d0015b9294470")){
			return "Mooch";
		}
		if (in.equals("b82d0015b9294490")){
			return "Natural Cook";
		}
		if (in.equals("b82d0015b92944a0")){
			return "Neat";
		}
		if (in.equals("b82d0015b92944b0")){
			return "Neurotic";
		}
		if (in.equals("04c800171bd46ad0")){
			return "Never Nude";
		}
		if (in.equals("b82d0015b92944c0")){
			return "No Sense of Humor";
		}
		if (in.equals("b82d0015b9294520")){
			return "Over-Emotional";
		}
		if (in.equals("b82d0015b9294550")){
			return "Party Animal";
		}
		if (in.equals("b82d0015b9294560")){
			return "Perfectionist";
		}

		if (in.equals("b82d0015b92945a0")){
			return "Schmoozer";
		}
		if (in.equals("b82d0015b92945e0")){
			return "Slob";
		}
		if (in.equals("b82d0015b92945f0")){
			return "Snob";
		}
		if (in.equals("04c800171bd469d0")){
			return "Technophobe";
		}
		if (in.equals("b82d0015b9294630")){
			return "Unflirty";
		}
		if (in.equals("04c800171bd46b00")){
			return "Unlucky";
		}
		if (in.equals("b82d0015b9294670")){
			return "Vegetarian";
		}
		if (in.equals("b82d0015b9294680")){
			return "Virtuoso";
		}
		if (in.equals("b82d0015b9294690")){
			return "Workaholic";
		}

		return "Unknown Trait: "+in;
	}

	/**
	 * Scales a decimal string by 100 and drops the fraction. movePointRight(2) shifts the decimal
	 * point exactly, without binary rounding, and toBigInteger truncates toward zero. For example,
	 * " 12.345 " trims to 12.345, becomes 1234.5 and returns 1234, while -0.019 becomes -1.9 and
	 * returns -1. Text that BigDecimal cannot parse, or a scaled value outside the int range,
	 * makes this throw NumberFormatException.
	 */
	public static int translateDouble(String in){
		// trim is needed because the BigDecimal string constructor rejects surrounding whitespace.
		BigDecimal d=new BigDecimal(in.trim());
		d=d.movePointRight(2);
		// Converting through the decimal string means a value beyond the int range throws from
		// parseInt, where BigInteger.intValue would silently wrap.
		String s=d.toBigInteger().toString();
		return Integer.parseInt(s);
	}

	/**
	 * Only the exact strings 0 and 1 are recognised.
	 */
	public static String translateLotType(String in){
		if (in.equals("0")){
			return "Residential";
		}

		if (in.equals("1")){
			return "Community";
		}
		return "Unknown Lot Type: "+in;
	}

	/**
	 * Only the exact type "preset" uses the first table. Every other type, including "Preset" in a
	 * different case, is checked only against the single code labelled Normal. A null type or
	 * subtype throws NullPointerException.
	 */
	public static String translateSubtype(String type,String subtype){
		if (type.equals("preset")){
			if (subtype.equals("0x00000001")){
				return "Object";
			}
			if (subtype.equals("0x00000002")){
				return "Wall or Floor";
			}
			if (subtype.equals("0x00000003")){
				return "Clothing";
			}
			return "Unknown Subtype: "+subtype;
		}else{
			if (subtype.equals("0x00000000")){
				return "Normal";
			}
			return "Unknown Subtype: "+subtype;
		}

	}

	/**
	 * Uses substring tests, so the order matters: the three specific builds are checked before the
	 * generic 1.0. test, which would otherwise catch them. Because contains also matches inside
	 * longer text, "1.0.6321" is labelled like "1.0.632", and "21.0.5" lands in the unknown-build
	 * branch.
	 */
	public static String translateGameVersion(String in){
		if(in.contains("1.0.615")){
			return "The Sims 3 ("+in+")";
		}
		if(in.contains("1.0.631")){
			return "The Sims 3 ("+in+")";
		}
		if(in.contains("1.0.632")){
			return "The Sims 3 Patch 1("+in+")";
		}
		if(in.contains("1.0.")){
			return "The Sims 3 Unk Version ("+in+")";
		}
		return "Unknown Version ("+in+")";
	}

	public static String translateRequiredVersion(String in){
		if(in.equals("1.0.0.0")){
			return "The Sims 3 ("+in+")";
		}

		return "Unknown Version ("+in+")";
	}

}
