/*
 * Holds fixed int values and int arrays, under short letter-and-digit names, for other code to
 * read; there are no methods, so there is no call order to keep. Each plain int field is a
 * constant variable: javac copies its value into every class that reads it, and such a read does
 * not initialize this class, so a changed value reaches a reader only once that reader is
 * recompiled. The arrays are built once, when the class is first initialized, and every reader
 * then shares those same array objects.
 */
package app.resources;

/**
 * Declared abstract, so new cannot create an instance; none is needed, since every member is
 * static and is reached through the class name, and a subclass would simply inherit the same
 * fields.
 */
public abstract class ResourceIds
{
    /**
     * Values repeat across fields: resA and resA2 both hold 2, and resU holds 3 like resB. Two
     * such fields cannot stand as separate case labels in one switch, because javac rejects
     * duplicate labels, and a number read back cannot show which field it came from. The bare
     * capital fields resA to resO rise by one per letter, from 2 to 16.
     */
    public static final int resA = 2;
    /**
     * The digit-0 series starts in the lowercase group, from resLowA0 = 9 to resLowZ0 = 34, and
     * continues here at 35. resC0 is 37 and resD0 is 39, so no field of this run holds 38.
     */
    public static final int resA0 = 35;
    /**
     * resA2 to resH2 hold 2 to 9 and equal their bare-letter partners, so resA2 == resA. From
     * resK2 the capital digit-2 count starts again at 0, and it restarts again at resN2, resQ2,
     * resT2 and resX2, so 0 and 1 each appear five times in this series.
     */
    public static final int resA2 = 2;
    /**
     * resA4 to resH4 count 0 to 7, one per letter. The same 0 to 7 recurs in resS4 to resZ4, so
     * resA4 equals resS4 and resH4 equals resZ4.
     */
    public static final int resA4 = 0;
    /**
     * The capital digit-5 fields rise by exactly one per letter across all 26 letters, from resA5
     * = 18 to resZ5 = 43. resLowA6 = 44 then continues straight on from that last value.
     */
    public static final int resA5 = 18;
    /**
     * resA6 to resF6 hold 1 to 6. Each is one less than the matching bare field (resA = 2, resA6 =
     * 1) and one more than the matching digit-4 field (resA4 = 0).
     */
    public static final int resA6 = 1;
    public static final int resB = 3;
    public static final int resB0 = 36;
    public static final int resB2 = 3;
    public static final int resB4 = 1;
    public static final int resB5 = 19;
    public static final int resB6 = 2;
    public static final int resC = 4;
    public static final int resC0 = 37;
    public static final int resC2 = 4;
    public static final int resC4 = 2;
    public static final int resC5 = 20;
    public static final int resC6 = 3;
    public static final int resD = 5;
    public static final int resD0 = 39;
    public static final int resD2 = 5;
    public static final int resD4 = 3;
    public static final int resD5 = 21;
    public static final int resD6 = 4;
    public static final int resE = 6;
    public static final int resE0 = 40;
    public static final int resE2 = 6;
    public static final int resE4 = 4;
    public static final int resE5 = 22;
    public static final int resE6 = 5;
    public static final int resF = 7;
    public static final int resF0 = 41;
    public static final int resF2 = 7;
    public static final int resF4 = 5;
    public static final int resF5 = 23;
    public static final int resF6 = 6;
    public static final int resG = 8;
    public static final int resG2 = 8;
    public static final int resG4 = 6;
    public static final int resG5 = 24;
    public static final int resH = 9;
    /**
     * The capital digit-0 count starts over here. resH0 to resN0 hold 0 to 6, then resQ0 and resR0
     * restart at 0, and so do resT0, resU0 and resV0, so 0 appears under this suffix three times.
     */
    public static final int resH0 = 0;
    public static final int resH2 = 9;
    public static final int resH4 = 7;
    public static final int resH5 = 25;
    public static final int resI = 10;
    public static final int resI0 = 1;
    /**
     * Capital digit-3 fields come in short runs. resI3 and resO3 are both 0, and resR3 to resZ3
     * then count 0 to 8 without a gap.
     */
    public static final int resI3 = 0;
    public static final int resI5 = 26;
    public static final int resJ = 11;
    public static final int resJ0 = 2;
    public static final int resJ5 = 27;
    public static final int resK = 12;
    public static final int resK0 = 3;
    public static final int resK2 = 0;
    public static final int resK5 = 28;
    public static final int resL = 13;
    public static final int resL0 = 4;
    public static final int resL2 = 1;
    public static final int resL5 = 29;
    public static final int resM = 14;
    public static final int resM0 = 5;
    public static final int resM5 = 30;
    public static final int resN = 15;
    public static final int resN0 = 6;
    public static final int resN2 = 0;
    public static final int resN5 = 31;
    public static final int resO = 16;
    public static final int resO2 = 1;
    public static final int resO3 = 0;
    public static final int resO5 = 32;
    /**
     * resP1 and resR1 both hold 0. From resR1 the capital digit-1 fields rise by one per letter to
     * resZ1 = 8, matching the digit-3 fields letter for letter (resS1 = resS3 = 1).
     */
    public static final int resP1 = 0;
    public static final int resP5 = 33;
    public static final int resQ0 = 0;
    public static final int resQ2 = 0;
    public static final int resQ5 = 34;
    public static final int resR0 = 1;
    public static final int resR1 = 0;
    public static final int resR2 = 1;
    public static final int resR3 = 0;
    public static final int resR5 = 35;
    /**
     * The bare capital fields form a second run here: resS = 0, resT = 1, then resU = 3, which
     * leaves 2 unused, up to resZ = 8. resU to resZ therefore hold the same numbers as resB to
     * resG.
     */
    public static final int resS = 0;
    public static final int resS1 = 1;
    public static final int resS3 = 1;
    public static final int resS4 = 0;
    public static final int resS5 = 36;
    public static final int resT = 1;
    public static final int resT0 = 0;
    public static final int resT1 = 2;
    public static final int resT2 = 0;
    public static final int resT3 = 2;
    public static final int resT4 = 1;
    public static final int resT5 = 37;
    public static final int resU = 3;
    public static final int resU0 = 1;
    public static final int resU1 = 3;
    public static final int resU2 = 1;
    public static final int resU3 = 3;
    public static final int resU4 = 2;
    public static final int resU5 = 38;
    public static final int resV = 4;
    public static final int resV0 = 2;
    public static final int resV1 = 4;
    public static final int resV2 = 2;
    public static final int resV3 = 4;
    public static final int resV4 = 3;
    public static final int resV5 = 39;
    public static final int resW = 5;
    public static final int resW1 = 5;
    public static final int resW3 = 5;
    public static final int resW4 = 4;
    public static final int resW5 = 40;
    public static final int resX = 6;
    public static final int resX1 = 6;
    public static final int resX2 = 0;
    public static final int resX3 = 6;
    public static final int resX4 = 5;
    public static final int resX5 = 41;
    public static final int resY = 7;
    public static final int resY1 = 7;
    public static final int resY2 = 1;
    public static final int resY3 = 7;
    public static final int resY4 = 6;
    public static final int resY5 = 42;
    public static final int resZ = 8;
    public static final int resZ1 = 8;
    public static final int resZ2 = 2;
    public static final int resZ3 = 8;
    public static final int resZ4 = 7;
    public static final int resZ5 = 43;
    /**
     * resLowA0, resLowA2 and resLowA4 all hold 9. From here the lowercase digit-0 fields gain one
     * per letter across all 26 letters with no gap, so resLowX0 - resLowA0 is 23, the distance
     * between the two letters.
     */
    public static final int resLowA0 = 9;
    public static final int resLowA2 = 9;
    public static final int resLowA4 = 9;
    /**
     * The first lowercase digit-5 fields hold 8, 9 and 10, then 12 at resLowD5 and 14 at resLowE5,
     * so 11 and 13 are skipped. Later fields reuse these numbers: resLowD5 equals resLowU5 and
     * resLowE5 equals resLowW5.
     */
    public static final int resLowA5 = 8;
    /**
     * The lowercase digit-6 fields continue the capital digit-5 count. resZ5 is 43 and resLowA6 is
     * 44, and the count rises by one per letter to resLowK6 = 54. resLowL6 then jumps to 57, so no
     * field of this run holds 55 or 56.
     */
    public static final int resLowA6 = 44;
    public static final int resLowB0 = 10;
    public static final int resLowB2 = 10;
    public static final int resLowB5 = 9;
    public static final int resLowB6 = 45;
    public static final int resLowC0 = 11;
    public static final int resLowC2 = 11;
    /**
     * resLowC3 to resLowE3 hold 0 to 2. resLowP3 to resLowZ3 then hold 0 to 10, so the numbers 0,
     * 1 and 2 each appear twice under the lowercase digit-3 suffix.
     */
    public static final int resLowC3 = 0;
    public static final int resLowC5 = 10;
    public static final int resLowC6 = 46;
    public static final int resLowD0 = 12;
    public static final int resLowD2 = 12;
    public static final int resLowD3 = 1;
    /**
     * resLowD4 = 0 and resLowE4 = 2 leave 1 unused in this series. After that each letter adds
     * one, up to resLowX4 = 21, which makes resLowL4 equal to resLowA4 at 9.
     */
    public static final int resLowD4 = 0;
    public static final int resLowD5 = 12;
    public static final int resLowD6 = 47;
    public static final int resLowE0 = 13;
    public static final int resLowE2 = 13;
    public static final int resLowE3 = 2;
    public static final int resLowE4 = 2;
    public static final int resLowE5 = 14;
    public static final int resLowE6 = 48;
    public static final int resLowF0 = 14;
    public static final int resLowF2 = 14;
    public static final int resLowF4 = 3;
    public static final int resLowF6 = 49;
    public static final int resLowG0 = 15;
    public static final int resLowG2 = 15;
    public static final int resLowG4 = 4;
    public static final int resLowG5 = 0;
    public static final int resLowG6 = 50;
    public static final int resLowH0 = 16;
    public static final int resLowH2 = 16;
    public static final int resLowH4 = 5;
    public static final int resLowH6 = 51;
    public static final int resLowI0 = 17;
    /**
     * The lowercase digit-2 run climbs one per letter from resLowA2 = 9 to resLowH2 = 16, then
     * jumps to 19 here, so 17 and 18 are skipped. resLowA2 also equals the capital field resH2 =
     * 9.
     */
    public static final int resLowI2 = 19;
    public static final int resLowI4 = 6;
    /**
     * Like resLowG5, this field holds 0. From here each letter adds one, up to resLowZ5 = 17. That
     * range overlaps the earlier run, so resLowQ5 = 8 matches resLowA5.
     */
    public static final int resLowI5 = 0;
    public static final int resLowI6 = 52;
    public static final int resLowJ0 = 18;
    public static final int resLowJ2 = 20;
    public static final int resLowJ4 = 7;
    public static final int resLowJ5 = 1;
    public static final int resLowJ6 = 53;
    public static final int resLowK0 = 19;
    /**
     * The lowercase digit-1 fields stay between 0 and 2. They restart at 0 for resLowK1, resLowO1,
     * resLowQ1 and resLowV1, and only resLowX1 reaches 2.
     */
    public static final int resLowK1 = 0;
    public static final int resLowK4 = 8;
    public static final int resLowK5 = 2;
    public static final int resLowK6 = 54;
    public static final int resLowL0 = 20;
    public static final int resLowL1 = 1;
    /**
     * After resLowJ2 = 20 the lowercase digit-2 count restarts at 0 here. It falls back from
     * resLowN2 = 2 to resLowP2 = 1, skips 5 between resLowS2 = 4 and resLowT2 = 6, and restarts
     * once more at resLowY2 = 0.
     */
    public static final int resLowL2 = 0;
    public static final int resLowL4 = 9;
    public static final int resLowL5 = 3;
    public static final int resLowL6 = 57;
    public static final int resLowM0 = 21;
    public static final int resLowM2 = 1;
    public static final int resLowM4 = 10;
    public static final int resLowM5 = 4;
    public static final int resLowM6 = 58;
    public static final int resLowN0 = 22;
    public static final int resLowN2 = 2;
    public static final int resLowN4 = 11;
    public static final int resLowN5 = 5;
    public static final int resLowN6 = 59;
    public static final int resLowO0 = 23;
    public static final int resLowO1 = 0;
    public static final int resLowO4 = 12;
    public static final int resLowO5 = 6;
    public static final int resLowO6 = 60;
    public static final int resLowP0 = 24;
    public static final int resLowP2 = 1;
    public static final int resLowP3 = 0;
    public static final int resLowP4 = 13;
    public static final int resLowP5 = 7;
    public static final int resLowP6 = 61;
    public static final int resLowQ0 = 25;
    public static final int resLowQ1 = 0;
    public static final int resLowQ2 = 2;
    public static final int resLowQ3 = 1;
    public static final int resLowQ4 = 14;
    public static final int resLowQ5 = 8;
    public static final int resLowQ6 = 62;
    public static final int resLowR0 = 26;
    public static final int resLowR1 = 1;
    public static final int resLowR2 = 3;
    public static final int resLowR3 = 2;
    public static final int resLowR4 = 15;
    public static final int resLowR5 = 9;
    public static final int resLowR6 = 63;
    public static final int resLowS0 = 27;
    public static final int resLowS2 = 4;
    public static final int resLowS3 = 3;
    public static final int resLowS4 = 16;
    public static final int resLowS5 = 10;
    public static final int resLowS6 = 64;
    public static final int resLowT0 = 28;
    public static final int resLowT2 = 6;
    public static final int resLowT3 = 4;
    public static final int resLowT4 = 17;
    public static final int resLowT5 = 11;
    public static final int resLowU0 = 29;
    public static final int resLowU2 = 7;
    public static final int resLowU3 = 5;
    public static final int resLowU4 = 18;
    public static final int resLowU5 = 12;
    /**
     * After resLowS6 = 64 the lowercase digit-6 series restarts. resLowU6, resLowV6 and resLowW6
     * hold 0, 1 and 2, and resLowZ6 is 0 again.
     */
    public static final int resLowU6 = 0;
    public static final int resLowV0 = 30;
    public static final int resLowV1 = 0;
    public static final int resLowV2 = 8;
    public static final int resLowV3 = 6;
    public static final int resLowV4 = 19;
    public static final int resLowV5 = 13;
    public static final int resLowV6 = 1;
    /**
     * resLowW, resLowY and resLowZ are the only lowercase fields without a digit suffix. They hold
     * 0, 0 and 1, so resLowW equals resLowY.
     */
    public static final int resLowW = 0;
    public static final int resLowW0 = 31;
    public static final int resLowW1 = 1;
    public static final int resLowW2 = 9;
    public static final int resLowW3 = 7;
    public static final int resLowW4 = 20;
    public static final int resLowW5 = 14;
    public static final int resLowW6 = 2;
    public static final int resLowX0 = 32;
    public static final int resLowX1 = 2;
    public static final int resLowX3 = 8;
    public static final int resLowX4 = 21;
    public static final int resLowX5 = 15;
    public static final int resLowY = 0;
    public static final int resLowY0 = 33;
    public static final int resLowY2 = 0;
    public static final int resLowY3 = 9;
    public static final int resLowY5 = 16;
    public static final int resLowZ = 1;
    public static final int resLowZ0 = 34;
    public static final int resLowZ2 = 1;
    public static final int resLowZ3 = 10;
    public static final int resLowZ5 = 17;
    public static final int resLowZ6 = 0;
    /**
     * Every element of every non-empty array below lies in one of two bands: 16842752 to 16844359,
     * or 2130903043 to 2130904071. Each array is in ascending order, so lower-band values come
     * first, and a sorted lookup such as Arrays.binarySearch depends on that order being kept.
     * final fixes only the reference: a write to an element is legal and is seen by every reader.
     * arrLowA holds 29 upper-band elements, indexes 0 to 28.
     */
    public static final int[] arrLowA = new int[] { 2130903106, 2130903113, 2130903114, 2130903277, 2130903278, 2130903279, 2130903280, 2130903281, 2130903282, 2130903320, 2130903341, 2130903342, 2130903367, 2130903457, 2130903464, 2130903470, 2130903471, 2130903474, 2130903491, 2130903509, 2130903627, 2130903716, 2130903769, 2130903776, 2130903777, 2130903872, 2130903876, 2130903981, 2130903993 };
    /**
     * Its one element, 16842931, is also the first element of arrLowF1 and of arrJ1.
     */
    public static final int[] arrLowB = new int[] { 16842931 };
    /**
     * Its one element, 16843071, is also the first element of arrQ.
     */
    public static final int[] arrLowC = new int[] { 16843071 };
    /**
     * Length 0: a loop over it runs zero times, and reading any index throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[] arrLowD = new int[] { };
    /**
     * Five of its six elements, all but 2130903238, also occur in arrLowA, but at other positions.
     * For example, 2130903457 is index 3 here and index 13 in arrLowA, so an index into one array
     * does not carry over to the other.
     */
    public static final int[] arrLowE = new int[] { 2130903106, 2130903113, 2130903238, 2130903457, 2130903876, 2130903993 };
    public static final int[] arrLowF = new int[] { 2130903389, 2130903497 };
    public static final int[] arrLowG = new int[] { 16842994, 2130903163, 2130903164, 2130903616, 2130903617, 2130903711, 2130903830, 2130903832 };
    /**
     * Same six values, in the same order, as arrK4, but a separate object: arrLowH == arrK4 is
     * false, while Arrays.equals on the two is true.
     */
    public static final int[] arrLowH = new int[] { 16843036, 16843156, 16843157, 16843158, 16843532, 16843533 };
    /**
     * Its last element, 16843161, is the first element of arrLowJ and the only element of arrL4.
     */
    public static final int[] arrLowI = new int[] { 16842960, 16843161 };
    public static final int[] arrLowJ = new int[] { 16843161, 16843849, 16843850, 16843851 };
    public static final int[] arrLowK = new int[] { 16842964, 16843919, 16844096, 2130903367, 2130903390, 2130903606, 2130903607, 2130903866 };
    public static final int[] arrLowL = new int[] { 2130903860, 2130903861, 2130903863, 2130903864 };
    public static final int[] arrLowM = new int[] { 2130903603, 2130903604 };
    public static final int[] arrLowN = new int[] { 16843033, 2130903850, 2130903979, 2130903980 };
    public static final int[] arrLowO = new int[] { 16843074, 2130903975, 2130903976, 2130903977 };
    public static final int[] arrLowP = new int[] { 16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667 };
    /**
     * Holds 21 elements. Its last four, 2130903436, 2130903445, 2130903917 and 2130903951, are
     * also the last four of arrR4.
     */
    public static final int[] arrLowQ = new int[] { 16842804, 2130903100, 2130903101, 2130903102, 2130903103, 2130903104, 2130903350, 2130903351, 2130903352, 2130903353, 2130903355, 2130903356, 2130903357, 2130903358, 2130903414, 2130903436, 2130903445, 2130903532, 2130903609, 2130903917, 2130903951 };
    /**
     * The longest array here, with 127 elements, indexes 0 to 126. Its third element, 2130903043,
     * is the smallest upper-band value in any array, and it ends with the ten consecutive values
     * 2130904059 to 2130904068.
     */
    public static final int[] arrLowR = new int[] { 16842839, 16842926, 2130903043, 2130903044, 2130903045, 2130903046, 2130903047, 2130903048, 2130903049, 2130903050, 2130903051, 2130903052, 2130903053, 2130903054, 2130903055, 2130903057, 2130903058, 2130903059, 2130903060, 2130903061, 2130903062, 2130903063, 2130903064, 2130903065, 2130903066, 2130903067, 2130903068, 2130903069, 2130903070, 2130903071, 2130903072, 2130903073, 2130903074, 2130903075, 2130903079, 2130903080, 2130903081, 2130903082, 2130903083, 2130903099, 2130903139, 2130903156, 2130903157, 2130903158, 2130903159, 2130903160, 2130903165, 2130903166, 2130903188, 2130903197, 2130903246, 2130903247, 2130903248, 2130903249, 2130903250, 2130903251, 2130903252, 2130903259, 2130903260, 2130903266, 2130903292, 2130903338, 2130903339, 2130903340, 2130903343, 2130903345, 2130903361, 2130903362, 2130903364, 2130903365, 2130903366, 2130903470, 2130903485, 2130903612, 2130903613, 2130903614, 2130903615, 2130903618, 2130903619, 2130903620, 2130903621, 2130903622, 2130903623, 2130903624, 2130903625, 2130903626, 2130903742, 2130903743, 2130903744, 2130903768, 2130903770, 2130903784, 2130903786, 2130903787, 2130903788, 2130903810, 2130903811, 2130903812, 2130903813, 2130903842, 2130903843, 2130903883, 2130903928, 2130903930, 2130903931, 2130903932, 2130903934, 2130903935, 2130903936, 2130903937, 2130903945, 2130903946, 2130903995, 2130903996, 2130903997, 2130903998, 2130904045, 2130904059, 2130904060, 2130904061, 2130904062, 2130904063, 2130904064, 2130904065, 2130904066, 2130904067, 2130904068 };
    public static final int[] arrLowS = new int[] { 2130903107, 2130903117, 2130903119, 2130903472, 2130903660, 2130903723, 2130904044 };
    public static final int[] arrLowT = new int[] { 16843065, 2130903462, 2130903492, 2130903672, 2130903823, 2130903825, 2130904005, 2130904008, 2130904010 };
    public static final int[] arrLowU = new int[] { 2130903115, 2130903367, 2130903402, 2130903403, 2130903404, 2130903405, 2130903406, 2130903465, 2130903735, 2130903737, 2130903738 };
    public static final int[] arrLowV = new int[] { 2130903504 };
    public static final int[] arrLowX = new int[] { 16843039, 16843840, 2130903115, 2130903126, 2130903127, 2130903128, 2130903129, 2130903130, 2130903132, 2130903133, 2130903134, 2130903451, 2130903735, 2130903737, 2130903738, 2130903741, 2130903817, 2130903820 };
    /**
     * Has one element, so only index 0 is valid. The same holds for arrLowB, arrLowC, arrLowV,
     * arrLowN1, arrO1, arrF3, arrH3, arrM3, arrN3, arrL4, arrM4, arrO4, arrLowF5 and arrL6.
     */
    public static final int[] arrP = new int[] { 2130903084 };
    public static final int[] arrQ = new int[] { 16843071, 16843072, 2130903169, 2130903170, 2130903171, 2130903173, 2130903174, 2130903175, 2130903283, 2130903284, 2130903286, 2130903287, 2130903289 };
    /**
     * Holds 42 elements: seven from the lower band, then 35 from the upper band.
     */
    public static final int[] arrR = new int[] { 16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130903191, 2130903192, 2130903195, 2130903196, 2130903198, 2130903199, 2130903200, 2130903202, 2130903203, 2130903204, 2130903205, 2130903206, 2130903207, 2130903208, 2130903213, 2130903214, 2130903215, 2130903217, 2130903231, 2130903232, 2130903233, 2130903234, 2130903235, 2130903236, 2130903237, 2130903379, 2130903463, 2130903475, 2130903479, 2130903799, 2130903817, 2130903820, 2130903827, 2130903947, 2130903956 };
    public static final int[] arrG0 = new int[] { 2130903190, 2130903209, 2130903210, 2130903211, 2130903814, 2130903833, 2130903834 };
    public static final int[] arrO0 = new int[] { 2130903493, 2130903495, 2130903496 };
    public static final int[] arrP0 = new int[] { 2130903227, 2130903230 };
    public static final int[] arrS0 = new int[] { 2130903228, 2130903652, 2130903815 };
    public static final int[] arrW0 = new int[] { 2130903242, 2130903243, 2130903290, 2130903392, 2130903393, 2130903394, 2130903395, 2130903396, 2130903397, 2130903398, 2130903401, 2130903447, 2130903663, 2130903805, 2130903807, 2130903867, 2130903981, 2130903983, 2130903984, 2130903994 };
    public static final int[] arrX0 = new int[] { 2130903541, 2130903542 };
    /**
     * Its third element, 16844359, is the largest lower-band value in any array.
     */
    public static final int[] arrY0 = new int[] { 16843173, 16843551, 16844359, 2130903085, 2130903528 };
    public static final int[] arrZ0 = new int[] { 16843015, 2130903161, 2130903167, 2130903168 };
    /**
     * arrLowA1 and arrLowD1 share most values, but arrLowD1 adds 16843189, 16843190, 2130903268
     * and 2130903336. It also lacks 2130903561, 2130903584, 2130903778, 2130903779, 2130904013 and
     * 2130904050. The shift moves shared values: 2130903088 is index 27 here but index 29 in
     * arrLowD1.
     */
    public static final int[] arrLowA1 = new int[] { 16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130903088, 2130903089, 2130903121, 2130903122, 2130903123, 2130903187, 2130903272, 2130903273, 2130903349, 2130903416, 2130903417, 2130903418, 2130903419, 2130903420, 2130903421, 2130903422, 2130903423, 2130903424, 2130903425, 2130903426, 2130903427, 2130903428, 2130903430, 2130903431, 2130903432, 2130903433, 2130903434, 2130903543, 2130903544, 2130903545, 2130903546, 2130903547, 2130903548, 2130903549, 2130903550, 2130903551, 2130903552, 2130903553, 2130903554, 2130903555, 2130903556, 2130903557, 2130903558, 2130903559, 2130903560, 2130903561, 2130903562, 2130903563, 2130903564, 2130903565, 2130903566, 2130903567, 2130903568, 2130903569, 2130903570, 2130903571, 2130903572, 2130903573, 2130903574, 2130903575, 2130903576, 2130903577, 2130903578, 2130903579, 2130903580, 2130903581, 2130903582, 2130903583, 2130903584, 2130903585, 2130903586, 2130903587, 2130903588, 2130903590, 2130903591, 2130903592, 2130903593, 2130903594, 2130903595, 2130903596, 2130903597, 2130903598, 2130903601, 2130903605, 2130903705, 2130903706, 2130903750, 2130903757, 2130903762, 2130903778, 2130903779, 2130903780, 2130904013, 2130904015, 2130904017, 2130904050 };
    public static final int[] arrLowB1 = new int[] { 16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130903121, 2130903122, 2130903123, 2130903187, 2130903220, 2130903221, 2130903222, 2130903223, 2130903224, 2130903269, 2130903272, 2130903273, 2130903416, 2130903417, 2130903418, 2130903419, 2130903420, 2130903421, 2130903422, 2130903423, 2130903424, 2130903425, 2130903426, 2130903427, 2130903428, 2130903430, 2130903431, 2130903432, 2130903433, 2130903434, 2130903535, 2130903543, 2130903544, 2130903545, 2130903546, 2130903547, 2130903548, 2130903549, 2130903550, 2130903551, 2130903552, 2130903553, 2130903554, 2130903555, 2130903556, 2130903557, 2130903558, 2130903559, 2130903560, 2130903561, 2130903562, 2130903563, 2130903564, 2130903565, 2130903566, 2130903567, 2130903568, 2130903569, 2130903570, 2130903571, 2130903572, 2130903573, 2130903574, 2130903575, 2130903576, 2130903577, 2130903578, 2130903579, 2130903580, 2130903581, 2130903582, 2130903583, 2130903584, 2130903585, 2130903586, 2130903587, 2130903588, 2130903590, 2130903591, 2130903592, 2130903593, 2130903594, 2130903595, 2130903596, 2130903597, 2130903598, 2130903601, 2130903602, 2130903605 };
    public static final int[] arrLowC1 = new int[] { 2130903275, 2130903761 };
    public static final int[] arrLowD1 = new int[] { 16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130903088, 2130903089, 2130903121, 2130903122, 2130903123, 2130903187, 2130903268, 2130903272, 2130903273, 2130903336, 2130903349, 2130903416, 2130903417, 2130903418, 2130903419, 2130903420, 2130903421, 2130903422, 2130903423, 2130903424, 2130903425, 2130903426, 2130903427, 2130903428, 2130903430, 2130903431, 2130903432, 2130903433, 2130903434, 2130903543, 2130903544, 2130903545, 2130903546, 2130903547, 2130903548, 2130903549, 2130903550, 2130903551, 2130903552, 2130903553, 2130903554, 2130903555, 2130903556, 2130903557, 2130903558, 2130903559, 2130903560, 2130903562, 2130903563, 2130903564, 2130903565, 2130903566, 2130903567, 2130903568, 2130903569, 2130903570, 2130903571, 2130903572, 2130903573, 2130903574, 2130903575, 2130903576, 2130903577, 2130903578, 2130903579, 2130903580, 2130903581, 2130903582, 2130903583, 2130903585, 2130903586, 2130903587, 2130903588, 2130903590, 2130903591, 2130903592, 2130903593, 2130903594, 2130903595, 2130903596, 2130903597, 2130903598, 2130903601, 2130903605, 2130903705, 2130903706, 2130903750, 2130903757, 2130903762, 2130903780, 2130904015, 2130904017 };
    public static final int[] arrLowE1 = new int[] { 2130903527, 2130903865 };
    public static final int[] arrLowF1 = new int[] { 16842931, 2130903538, 2130903539, 2130903540, 2130903589, 2130903599, 2130903600 };
    public static final int[] arrLowG1 = new int[] { 2130903097, 2130903314, 2130903315, 2130903316, 2130903317, 2130903318, 2130903319, 2130903321, 2130903322, 2130903323, 2130903669 };
    public static final int[] arrLowH1 = new int[] { 2130903095, 2130903096, 2130903120, 2130903245, 2130903354, 2130903450, 2130903841, 2130903963 };
    public static final int[] arrLowI1 = new int[] { 2130903241, 2130903367, 2130903399, 2130903463, 2130903827, 2130903831 };
    public static final int[] arrLowJ1 = new int[] { 2130903124, 2130903125 };
    public static final int[] arrLowM1 = new int[] { 16842766, 2130903115, 2130903116, 2130903138, 2130903367, 2130903379, 2130903407, 2130903408, 2130903463, 2130903473, 2130903662, 2130903775, 2130903799, 2130903817, 2130903820, 2130903827, 2130904041 };
    /**
     * Its one element, 2130903124, is also the first element of arrLowJ1.
     */
    public static final int[] arrLowN1 = new int[] { 2130903124 };
    public static final int[] arrLowP1 = new int[] { 2130903518, 2130903610 };
    public static final int[] arrLowS1 = new int[] { 2130903437, 2130903438, 2130903439, 2130903440, 2130903441, 2130903442, 2130903443 };
    public static final int[] arrLowT1 = new int[] { 16844082, 16844083, 16844095, 16844143, 16844144, 2130903435, 2130903444, 2130903445, 2130903446, 2130904022 };
    public static final int[] arrLowU1 = new int[] { 16843017, 16843264, 2130903448 };
    public static final int[] arrLowY1 = new int[] { 16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051 };
    public static final int[] arrLowZ1 = new int[] { 16843173, 16844052 };
    public static final int[] arrA1 = new int[] { 2130903087, 2130903135, 2130903155, 2130903291, 2130903311, 2130903486, 2130903487, 2130903488, 2130903489, 2130903733, 2130903801, 2130903802, 2130903803, 2130904052 };
    /**
     * Every element also occurs in arrLowX, at indexes 12 to 15 there.
     */
    public static final int[] arrB1 = new int[] { 2130903735, 2130903737, 2130903738, 2130903741 };
    public static final int[] arrC1 = new int[] { 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130903313, 2130903449, 2130903705, 2130903707, 2130904013, 2130904015, 2130904017 };
    public static final int[] arrD1 = new int[] { 16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130903313, 2130903449, 2130903705, 2130903707, 2130904015, 2130904017, 2130904054, 2130904055, 2130904056, 2130904057, 2130904058 };
    public static final int[] arrE1 = new int[] { 2130903313, 2130903349, 2130903449, 2130903525, 2130903707, 2130903750, 2130903752, 2130903753, 2130903754, 2130903755, 2130903835, 2130904015 };
    /**
     * Shares its first 16 elements with arrD1, and both hold 21. The tails differ: arrD1 ends
     * 2130904054 to 2130904058, and arrF1 ends 2130904053 to 2130904057. So 2130904054 is index 16
     * in arrD1 and index 17 here.
     */
    public static final int[] arrF1 = new int[] { 16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130903313, 2130903449, 2130903705, 2130903707, 2130904015, 2130904017, 2130904053, 2130904054, 2130904055, 2130904056, 2130904057 };
    public static final int[] arrG1 = new int[] { 2130903449, 2130903707, 2130903708, 2130903709, 2130903725, 2130903727, 2130903728, 2130904019, 2130904020, 2130904021, 2130904047, 2130904048, 2130904049 };
    public static final int[] arrH1 = new int[] { 16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 2130903121, 2130903122, 2130903123, 2130903187, 2130903272, 2130903273, 2130903543, 2130903544, 2130903545, 2130903546, 2130903547, 2130903548, 2130903549, 2130903550, 2130903551, 2130903552, 2130903553, 2130903554, 2130903555, 2130903556, 2130903557, 2130903558, 2130903559, 2130903560, 2130903561, 2130903562, 2130903563, 2130903564, 2130903565, 2130903566, 2130903567, 2130903568, 2130903569, 2130903570, 2130903571, 2130903572, 2130903573, 2130903574, 2130903575, 2130903576, 2130903578, 2130903579, 2130903580, 2130903581, 2130903582, 2130903583, 2130903584, 2130903585, 2130903586, 2130903587, 2130903588, 2130903590, 2130903591, 2130903592, 2130903593, 2130903594, 2130903595, 2130903596, 2130903597, 2130903598, 2130903601, 2130903605, 2130903661, 2130903665, 2130903671, 2130903675 };
    public static final int[] arrI1 = new int[] { 16842927, 16842948, 16843046, 16843047, 16843048, 2130903342, 2130903344, 2130903666, 2130903826 };
    public static final int[] arrJ1 = new int[] { 16842931, 16842996, 16842997, 16843137 };
    public static final int[] arrK1 = new int[] { 2130903490, 2130903494 };
    public static final int[] arrL1 = new int[] { 16843436, 16843437 };
    public static final int[] arrM1 = new int[] { 2130903108, 2130903109, 2130903110, 2130903111 };
    public static final int[] arrN1 = new int[] { 2130903629, 2130903630, 2130903631, 2130903632, 2130903633 };
    public static final int[] arrO1 = new int[] { 16843296 };
    public static final int[] arrQ1 = new int[] { 16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130903115, 2130903116, 2130903299, 2130903367, 2130903474, 2130903476, 2130903477, 2130903478, 2130903480, 2130903481, 2130903799, 2130903817, 2130903820, 2130903868, 2130903869 };
    public static final int[] arrLowK2 = new int[] { 2130903189, 2130903814, 2130903834 };
    /**
     * Its last element, 2130904071, is the largest value in any array. It leaves 16579576 below
     * Integer.MAX_VALUE, so adding more than that to it wraps to a negative int.
     */
    public static final int[] arrLowO2 = new int[] { 16843277, 2130903326, 2130903327, 2130903328, 2130903329, 2130903721, 2130903785, 2130904069, 2130904070, 2130904071 };
    public static final int[] arrLowX2 = new int[] { 16843191, 16843192, 16843193, 16843194, 2130903502, 2130903511, 2130903512, 2130903519, 2130903520, 2130903524 };
    public static final int[] arrI2 = new int[] { 16843237, 2130903172, 2130903191, 2130903193, 2130903194, 2130903195, 2130903799, 2130903817, 2130903820, 2130903862, 2130903868, 2130903869 };
    /**
     * Same two values as arrM2, in a separate array object. Its last element, 2130904042, is the
     * only element of arrO4.
     */
    public static final int[] arrJ2 = new int[] { 2130903167, 2130904042 };
    public static final int[] arrM2 = new int[] { 2130903167, 2130904042 };
    public static final int[] arrP2 = new int[] { 2130903817, 2130903820 };
    public static final int[] arrS2 = new int[] { 16843958, 16844159, 2130903609 };
    /**
     * Differs from arrS2 only in its first element: 16842804 here, 16843958 there. Both end with
     * 16844159 and 2130903609.
     */
    public static final int[] arrW2 = new int[] { 16842804, 16844159, 2130903609 };
    public static final int[] arrLowA3 = new int[] { 2130903229, 2130903526 };
    public static final int[] arrLowB3 = new int[] { 2130903715, 2130903873, 2130903982 };
    /**
     * Five of its six elements also occur in arrLowG3. The exception is 16843232, since arrLowG3
     * holds 16843233 in that place.
     */
    public static final int[] arrLowF3 = new int[] { 16842766, 16842960, 16843156, 16843230, 16843231, 16843232 };
    public static final int[] arrLowG3 = new int[] { 16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130903056, 2130903076, 2130903078, 2130903086, 2130903276, 2130903480, 2130903481, 2130903724, 2130903824, 2130904000 };
    public static final int[] arrLowH3 = new int[] { 16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130903774, 2130903870 };
    public static final int[] arrLowI3 = new int[] { 2130903676, 2130903677, 2130903678, 2130903679, 2130903680, 2130903681 };
    public static final int[] arrLowJ3 = new int[] { 2130903088, 2130903089, 2130903349, 2130903704, 2130903706, 2130903750, 2130903778, 2130903779, 2130903780, 2130904015 };
    public static final int[] arrLowK3 = new int[] { 2130903726, 2130903729 };
    public static final int[] arrLowL3 = new int[] { 2130903092, 2130903312, 2130903535, 2130903682, 2130903705, 2130903828 };
    public static final int[] arrLowM3 = new int[] { 2130903330, 2130903536 };
    public static final int[] arrLowN3 = new int[] { 2130903914, 2130903915, 2130903916 };
    public static final int[] arrLowO3 = new int[] { 2130903115, 2130903367, 2130903501, 2130903506, 2130903507, 2130903510, 2130903522, 2130903523, 2130903524, 2130903531, 2130903667 };
    public static final int[] arrA3 = new int[] { 2130903456, 2130903668 };
    public static final int[] arrB3 = new int[] { 16842964, 16842973, 16843039, 2130903367, 2130903456, 2130903501, 2130903503, 2130903505, 2130903506, 2130903507, 2130903508, 2130903511, 2130903512, 2130903513, 2130903514, 2130903515, 2130903516, 2130903517, 2130903521, 2130903524, 2130903667, 2130903817, 2130903820 };
    public static final int[] arrC3 = new int[] { 2130903226, 2130903912 };
    public static final int[] arrD3 = new int[] { 2130903098, 2130903346, 2130903347, 2130903348, 2130903608, 2130903657, 2130903664, 2130903710, 2130903719, 2130903731, 2130903800, 2130903845, 2130903846, 2130903847, 2130903848, 2130903849, 2130904001, 2130904002, 2130904003 };
    public static final int[] arrE3 = new int[] { 16843126, 16843465, 2130903732 };
    public static final int[] arrF3 = new int[] { 2130903859 };
    public static final int[] arrG3 = new int[] { 16842972, 16843551, 2130903577, 2130903705, 2130904050 };
    public static final int[] arrH3 = new int[] { 2130903652 };
    public static final int[] arrJ3 = new int[] { 2130903673, 2130904043 };
    public static final int[] arrK3 = new int[] { 2130903734, 2130903740 };
    public static final int[] arrL3 = new int[] { 16842948, 16842987, 16842993, 2130903409, 2130903410, 2130903411, 2130903412, 2130903413, 2130903537, 2130903798, 2130903840, 2130903851 };
    public static final int[] arrM3 = new int[] { 2130903498 };
    public static final int[] arrN3 = new int[] { 2130903131 };
    public static final int[] arrP3 = new int[] { 16842970, 16843039, 16843296, 16843364, 2130903231, 2130903267, 2130903332, 2130903452, 2130903482, 2130903534, 2130903781, 2130903782, 2130903808, 2130903809, 2130903871, 2130903880, 2130904051 };
    public static final int[] arrQ3 = new int[] { 2130903294, 2130903295, 2130903296, 2130903297, 2130903298, 2130903300, 2130903301, 2130903302, 2130903303, 2130903304 };
    /**
     * Holds the full run 2130903283 to 2130903289, while arrQ holds only five of those seven
     * values, without 2130903285 and 2130903288.
     */
    public static final int[] arrLowB4 = new int[] { 2130903283, 2130903284, 2130903285, 2130903286, 2130903287, 2130903288, 2130903289, 2130903817, 2130903820, 2130903868, 2130903869 };
    public static final int[] arrLowC4 = new int[] { 16842766, 16842788, 16843078, 16843486, 16843487, 2130903454, 2130903455, 2130903529, 2130903530, 2130903964, 2130903965, 2130903966, 2130903967, 2130903968, 2130903972, 2130903973, 2130903974, 2130903978, 2130904005, 2130904006, 2130904007, 2130904009 };
    public static final int[] arrLowY4 = new int[] { 2130903837, 2130903838, 2130903839 };
    public static final int[] arrLowZ4 = new int[] { 16843039, 2130903077, 2130903090, 2130903112, 2130903115, 2130903116, 2130903367, 2130903658 };
    public static final int[] arrI4 = new int[] { 16842930, 16843126, 16843131, 16843362, 2130903769 };
    public static final int[] arrJ4 = new int[] { 16842960, 2130903274 };
    public static final int[] arrK4 = new int[] { 16843036, 16843156, 16843157, 16843158, 16843532, 16843533 };
    public static final int[] arrL4 = new int[] { 16843161 };
    public static final int[] arrM4 = new int[] { 2130903333 };
    public static final int[] arrN4 = new int[] { 16843044, 16843045, 16843074, 2130903829, 2130903844, 2130903881, 2130903882, 2130903884, 2130903969, 2130903970, 2130903971, 2130904004, 2130904011, 2130904012 };
    public static final int[] arrO4 = new int[] { 2130904042 };
    public static final int[] arrP4 = new int[] { 16842754, 16842994, 16843087 };
    /**
     * Holds 26 upper-band elements. For indexes 0 to 22 each element is 2130903885 plus its index.
     * 2130903908 is absent, so from index 23 each element is 2130903886 plus its index; for
     * example, index 25 holds 2130903911.
     */
    public static final int[] arrQ4 = new int[] { 2130903885, 2130903886, 2130903887, 2130903888, 2130903889, 2130903890, 2130903891, 2130903892, 2130903893, 2130903894, 2130903895, 2130903896, 2130903897, 2130903898, 2130903899, 2130903900, 2130903901, 2130903902, 2130903903, 2130903904, 2130903905, 2130903906, 2130903907, 2130903909, 2130903910, 2130903911 };
    /**
     * Holds 16 elements: twelve from the lower band, then the four upper-band values that also end
     * arrLowQ.
     */
    public static final int[] arrR4 = new int[] { 16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130903436, 2130903445, 2130903917, 2130903951 };
    public static final int[] arrLowF5 = new int[] { 2130903949 };
    /**
     * Holds 65 elements: five from the lower band, then 60 from the upper band.
     */
    public static final int[] arrLowH5 = new int[] { 16842766, 16842906, 16843039, 16843071, 16843088, 2130903144, 2130903145, 2130903146, 2130903147, 2130903148, 2130903149, 2130903150, 2130903151, 2130903152, 2130903153, 2130903154, 2130903305, 2130903306, 2130903307, 2130903308, 2130903309, 2130903310, 2130903371, 2130903372, 2130903373, 2130903374, 2130903375, 2130903376, 2130903381, 2130903382, 2130903383, 2130903384, 2130903385, 2130903386, 2130903387, 2130903391, 2130903458, 2130903459, 2130903460, 2130903461, 2130903466, 2130903467, 2130903468, 2130903469, 2130903745, 2130903746, 2130903747, 2130903748, 2130903749, 2130903758, 2130903759, 2130903760, 2130903771, 2130903772, 2130903773, 2130903817, 2130903820, 2130903854, 2130903855, 2130903856, 2130903857, 2130903858, 2130903877, 2130903878, 2130903879 };
    public static final int[] arrLowT6 = new int[] { 16842804, 2130903377, 2130903378 };
    /**
     * Holds 30 elements. It contains the run 2130903277 to 2130903282 at indexes 5 to 10, the same
     * run that arrLowA holds at indexes 3 to 8.
     */
    public static final int[] arrLowX6 = new int[] { 16842927, 16843072, 2130903162, 2130903239, 2130903240, 2130903277, 2130903278, 2130903279, 2130903280, 2130903281, 2130903282, 2130903627, 2130903628, 2130903659, 2130903667, 2130903713, 2130903714, 2130903769, 2130903872, 2130903874, 2130903875, 2130903981, 2130903985, 2130903986, 2130903987, 2130903988, 2130903989, 2130903990, 2130903991, 2130903992 };
    public static final int[] arrLowY6 = new int[] { 16842804, 16842965, 16842998, 16843071, 16843072, 16843087, 2130903115 };
    /**
     * Every element also occurs in arrC1, and the position differs each time. 16843552 is index 0
     * here and index 1 there, and 2130904013 is index 11 here and index 16 there.
     */
    public static final int[] arrG6 = new int[] { 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130904013 };
    public static final int[] arrH6 = new int[] { 16842960, 2130903105, 2130903270, 2130903271, 2130903363, 2130903536, 2130903702, 2130903750, 2130903852, 2130904014, 2130904016 };
    public static final int[] arrI6 = new int[] { 2130903274, 2130903794, 2130903795, 2130903796, 2130903797 };
    /**
     * Its first element, 16842752, is the smallest value in any array.
     */
    public static final int[] arrJ6 = new int[] { 16842752, 16842970, 2130903736, 2130903739, 2130903961 };
    public static final int[] arrK6 = new int[] { 16842964, 2130903115, 2130903116 };
    public static final int[] arrL6 = new int[] { 16842948 };
    /**
     * Holds three lower-band elements. Its first element, 16842960, also opens arrLowI, arrJ4 and
     * arrH6.
     */
    public static final int[] arrM6 = new int[] { 16842960, 16842994, 16842995 };
}
