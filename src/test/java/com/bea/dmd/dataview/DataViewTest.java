/*
 * The one-time setup runs this class's main in a child JVM inside the temporary folder to generate
 * three view classes, compiles them with the system Java compiler and keeps their class loader in
 * s_loader. The generated classes are not known at compile time, so tests make them through view
 * and reach their accessors by name through call. The record helper writes a cust.cpy byte image
 * field by field. The tests check byte-exact round trips through mainframe bytes, XML and
 * Hashtable translators, and check arrays sized by a count field and fields that share bytes.
 */
package com.bea.dmd.dataview;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Hashtable;

import javax.tools.ToolProvider;
import javax.xml.parsers.DocumentBuilderFactory;

import com.bea.ChildJvm;
import com.bea.base.io.MainframeReader;
import com.bea.base.io.MainframeWriter;
import com.bea.dmd.cobol.DataParser;
import com.bea.dmd.symbol.Symbol;
import com.bea.dmd.symbol.SymbolTable;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Parses copybooks, generates their view classes, compiles and loads them, then moves records
 * through them. The generator writes into the working folder, so it runs in a child JVM there.
 */
class DataViewTest
{
	/**
	 * Static because the static setup writes into it; all tests share the same folder.
	 */
	@TempDir
	static Path s_dir;

	/**
	 * Set once by generateAndCompile; view fails on a null loader if setup did not run.
	 */
	static ClassLoader s_loader;

	/** The child JVM's job: parse each copybook and generate its view class, in its code page, here. */
	public static void main(String[] argv) throws Exception
	{
		// Arguments come in threes: copybook path, class name and code page; a count that is not a
		// multiple of three runs past the array.
		for (int i = 0; i < argv.length; i += 3) {
			// Auto-flush makes parser messages reach the child's output, which runIn shows when
			// the exit code is not 0.
			DataParser p = new DataParser(new PrintWriter(System.out, true));
			p.setSourceName(argv[i]);
			new DataViewGenerator("DataViewTest", argv[i + 1], argv[i]).generate(p.parse(new FileReader(argv[i])), argv[i + 2]);
		}
	}

	static void runIn(Path dir, String mainClass, String... args) throws Exception
	{
		ChildJvm r = ChildJvm.run(dir, mainClass, args);
		assertEquals(0, r.m_rc, r.m_out);
	}

	static ClassLoader compile(Path dir, String... sources) throws Exception
	{
		Path classes = Files.createDirectories(dir.resolve("classes"));
		// Six fixed options plus one path per source; the test's own class path lets the generated
		// code see DataView and the reader and writer classes, and -proc:none turns off annotation
		// processing.
		String[] args = new String[sources.length + 6];
		args[0] = "-nowarn";
		args[1] = "-d";
		args[2] = classes.toString();
		args[3] = "-cp";
		args[4] = System.getProperty("java.class.path");
		args[5] = "-proc:none";
		for (int i = 0; i < sources.length; i++)
			args[i + 6] = dir.resolve(sources[i]).toString();
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, args));
		// The test loader is the parent, so DataView resolves to the same class here and the casts
		// in view succeed.
		return new URLClassLoader(new URL[] { classes.toUri().toURL() }, DataViewTest.class.getClassLoader());
	}

	@BeforeAll
	static void generateAndCompile() throws Exception
	{
		String cust = Paths.get("src/test/resources/cust.cpy").toAbsolutePath().toString();
		runIn(s_dir, DataViewTest.class.getName(), cust, "CustView", "cp037", cust, "CustLatin", "ISO-8859-1",
			Paths.get("src/test/resources/numbers.cpy").toAbsolutePath().toString(), "NumView", "cp037");
		s_loader = compile(s_dir, "CustView.java", "CustLatin.java", "NumView.java");
	}

	static DataView view(String cls, byte[] rec) throws Exception
	{
		Class<?> c = s_loader.loadClass(cls);
		// A null record gives an empty view through the no-argument constructor; otherwise the
		// constructor loads the bytes.
		if (rec == null)
			return (DataView)c.getConstructor().newInstance();
		try {
			return (DataView)c.getConstructor(MainframeReader.class).newInstance(new MainframeReader(rec));
		} catch (InvocationTargetException e) {
			// The constructor's own exception is rethrown so tests can assert on it, e.g.
			// ArraySizeException.
			throw (Exception)e.getCause();
		}
	}

	/** Calls the public method of that name and argument count. */
	static Object call(Object o, String name, Object... args) throws Exception
	{
		// Argument types are not checked, and whichever match getMethods lists first is used, so
		// overloads of equal arity can't be told apart.
		for (Method m : o.getClass().getMethods())
			if (m.getName().equals(name) && m.getParameterCount() == args.length)
				return m.invoke(o, args);
		throw new NoSuchMethodException(name);
	}

	/** A cust.cpy record with the given ORDER-COUNT and that many orders. */
	static byte[] record(int orders) throws Exception
	{
		return record(orders, new MainframeWriter());
	}

	static byte[] record(int orders, MainframeWriter mw) throws Exception
	{
		// Order and widths must follow cust.cpy exactly, or the loaded view and the byte
		// comparisons fall out of step.
		mw.writeZonedUnsigned(new BigDecimal("123456"), 6, 0, 0);
		mw.writePadded("Smith", ' ', 10);
		mw.writePadded("Anna", ' ', 8);
		mw.writePacked(new BigDecimal("-1234.56"), 7, 2, 0);
		mw.writeZoned(new BigDecimal("-42"), 3, 0, 0);
		mw.write16bitUnsigned(17);
		mw.writePadded("A", ' ', 1);
		for (int i = 0; i < 3; i++)
			mw.writeZonedUnsigned(new BigDecimal(100 + i), 3, 0, 0);
		mw.writePadded("5551234567", ' ', 10);
		mw.writeZonedUnsigned(new BigDecimal(orders), 2, 0, 0);
		for (int i = 0; i < orders; i++) {
			mw.writeZonedUnsigned(new BigDecimal(90000 + i), 5, 0, 0);
			// The appended digit gives amounts 12.50, 12.51 and 12.52 for up to three orders.
			mw.writePacked(new BigDecimal("12.5" + i), 9, 2, 0);
		}
		return mw.toByteArray();
	}

	@Test
	void mainframeBytesLoadAndUnload() throws Exception
	{
		byte[] rec = record(2);
		DataView v = view("CustView", rec);
		// The loaded view must write back the same bytes.
		assertArrayEquals(rec, v.toByteArray(new MainframeWriter()));
		Object r = call(v, "getCustRec");
		assertEquals("Smith", call(call(r, "getCustName"), "getLastName"));
		assertEquals(new BigDecimal("-1234.56"), call(r, "getBalance"));
		assertEquals(17, call(r, "getVisits"));
		// The subscript is zero-based: index 1 is the second order, amount 12.51.
		assertEquals(new BigDecimal("12.51"), call(call(r, "getOrders", 1), "getOrderAmt"));
	}

	@Test
	void theViewsCodePageHoldsThroughBothRoutes() throws Exception
	{
		// The bytes are in ISO-8859-1, and a writer made without a code page still reproduces
		// them, so the output follows the view's code page.
		byte[] rec = record(1, new MainframeWriter("ISO-8859-1"));
		DataView v = view("CustLatin", rec);
		assertEquals("Smith", call(call(call(v, "getCustRec"), "getCustName"), "getLastName"));
		assertArrayEquals(rec, v.toByteArray(new MainframeWriter()));
		v.mainframeLoad(new MainframeReader(record(2, new MainframeWriter("ISO-8859-1"))));
		assertEquals("Anna", call(call(call(v, "getCustRec"), "getCustName"), "getFirstName"));
	}

	@Test
	void scaledAndWideNumbersLoadTheSameThroughBothRoutes() throws Exception
	{
		MainframeWriter mw = new MainframeWriter();
		mw.write32bit(-12300L, 2);
		mw.write32bitUnsigned(4500L, 2);
		mw.write64bit(-123456789012345678L);
		mw.write64bitBigUnsigned(new BigDecimal("987654321098765432"));
		mw.writePacked(new BigDecimal("-45600"), 5, 0, 2);
		mw.writeZoned(new BigDecimal("-12.3"), 4, 1, 0);
		mw.writePackedUnsigned(new BigDecimal("54321"), 5, 0, 0);
		byte[] rec = mw.toByteArray();
		DataView v = view("NumView", rec);
		Object r = call(v, "getNumRec");
		assertEquals(-12300, call(r, "getScaledH"));
		assertEquals(4500, call(r, "getScaledU"));
		assertArrayEquals(rec, v.toByteArray(new MainframeWriter()));
		DataView loaded = view("NumView", null);
		loaded.mainframeLoad(new MainframeReader(rec));
		// The view built from bytes and the empty view filled by mainframeLoad must unload to the
		// same XML.
		assertEquals(new XmlUnloader().unload(v), new XmlUnloader().unload(loaded));
	}

	@Test
	void xmlUnloadAndLoad() throws Exception
	{
		byte[] rec = record(2);
		String xml = new XmlUnloader().unload(view("CustView", rec));
		assertTrue(xml.contains("<custRec>\n <custId>123456</custId>\n <custName>\n  <lastName>Smith</lastName>\n"), xml);
		assertTrue(xml.contains(" <scores>100</scores>\n <scores>101</scores>\n <scores>102</scores>\n <phone>5551234567</phone>\n"), xml);
		assertTrue(xml.contains(" <orders>\n  <orderNo>90001</orderNo>\n  <orderAmt>12.51</orderAmt>\n </orders>\n</custRec>"), xml);

		// The same XML is loaded as text, as a parsed Document and as its root Element, and each
		// must rebuild the original bytes.
		DataView back = view("CustView", null);
		new XmlLoader().load(xml, back);
		assertArrayEquals(rec, back.toByteArray(new MainframeWriter()));
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
		back = view("CustView", null);
		new XmlLoader().load(doc, back);
		assertArrayEquals(rec, back.toByteArray(new MainframeWriter()));
		back = view("CustView", null);
		new XmlLoader().load(doc.getDocumentElement(), back);
		assertArrayEquals(rec, back.toByteArray(new MainframeWriter()));

		// missing fields keep the defaults of a new view
		DataView part = view("CustView", null);
		new XmlLoader().load("<?xml version=\"1.0\"?><custRec><credit>5</credit></custRec>", part);
		Object r = call(part, "getCustRec");
		assertEquals(new BigDecimal("5"), call(r, "getCredit"));
		// BigDecimal.equals compares scale, so the default balance must be zero with scale 0.
		assertEquals(BigDecimal.valueOf(0), call(r, "getBalance"));
		assertEquals("", call(call(r, "getCustName"), "getLastName"));
	}

	@Test
	void hashtableUnloadAndLoadWithTranslators() throws Exception
	{
		byte[] rec = record(2);
		Hashtable h = new HashtableUnloader().unload(view("CustView", rec));
		assertEquals(new BigDecimal("-42"), h.get("custRec.credit"));
		assertEquals("Anna", h.get("custRec.custName.firstName"));
		assertEquals(new BigDecimal("102"), h.get("custRec.scores[2]"));
		assertEquals(new BigDecimal("90001"), h.get("custRec.orders[1].orderNo"));
		// record(2) holds 16 elementary values: id, two names, balance, credit, visits, the
		// one-character field, three scores, phone, order count and two fields for each of the two
		// orders; the phone parts that share the phone's bytes add none.
		assertEquals(16, h.size());
		DataView back = view("CustView", null);
		new HashtableLoader().load(h, back);
		assertArrayEquals(rec, back.toByteArray(new MainframeWriter()));

		// Keys are renamed on unload, and the same changer maps them back on load, so the bytes
		// still round-trip.
		Hashtable p = new HashtableUnloader(new PrefixChanger("custRec.", "c/")).unload(view("CustView", rec));
		assertEquals("5551234567", p.get("c/phone"));
		back = view("CustView", null);
		new HashtableLoader(new PrefixChanger("custRec.", "c/")).load(p, back);
		assertArrayEquals(rec, back.toByteArray(new MainframeWriter()));

		// Only the group path is dropped; subscripts stay in the key.
		Hashtable f = new HashtableUnloader(new NameFlattener()).unload(view("CustView", rec));
		assertEquals("Smith", f.get("lastName"));
		assertEquals(new BigDecimal("101"), f.get("scores[1]"));
	}

	@Test
	void dependingOnCountDrivesTheArray() throws Exception
	{
		DataView v = view("CustView", record(3));
		assertEquals(new BigDecimal("90002"), call(call(call(v, "getCustRec"), "getOrders", 2), "getOrderNo"));
		v.mainframeLoad(new MainframeReader(record(1)));
		// Reloading with fewer orders shrinks the array, so the output matches record(1) byte for
		// byte.
		assertArrayEquals(record(1), v.toByteArray(new MainframeWriter()));

		call(call(v, "getCustRec"), "setOrderCount", new BigDecimal(6));
		// A count of 6 does not fit the orders held, so unloading fails with the count as message,
		// and a count of 0 in the bytes already fails in the constructor.
		assertEquals("6", assertThrows(ArraySizeException.class, () -> v.toByteArray(new MainframeWriter())).getMessage());
		byte[] none = record(0);
		assertThrows(ArraySizeException.class, () -> view("CustView", none));
	}

	@Test
	void redefinesMembersShareTheirBytes() throws Exception
	{
		byte[] rec = record(1);
		DataView v = view("CustView", rec);
		Object r = call(v, "getCustRec");
		Object parts = call(r, "getPhoneParts");
		assertEquals("555", call(parts, "getAreaCode"));
		call(parts, "setAreaCode", "800");
		assertEquals("8001234567", call(r, "getPhone"));
		call(r, "setPhone", "1112223333");
		assertEquals("111", call(call(r, "getPhoneParts"), "getAreaCode"));
		assertEquals("2223333", call(call(r, "getPhoneParts"), "getLocalNo"));
		byte[] out = v.toByteArray(new MainframeWriter());
		// The phone starts at byte 43: 6 + 10 + 8, then 4 for the 7-digit packed balance, 3 + 2 +
		// 1, and 9 for three scores.
		assertEquals("1112223333", new String(out, 43, 10, "cp037"));
	}

	@Test
	void aViewOfAnElementaryRecord() throws Exception
	{
		// Messages go to a discarded writer; the 01 item has a picture and no children, and the
		// check is that the generated load reads it directly as a 5-character padded field.
		SymbolTable st = new DataParser(new PrintWriter(new StringWriter())).parse(new StringReader("       01  one  pic x(5).\n"));
		StringWriter sw = new StringWriter();
		new GroupGenerator("One", (Symbol)st.children().nextElement(), "cp037").generate().generate(sw);
		assertTrue(sw.toString().contains("m_one = mr.readPadded(' ', 5);"), sw.toString());
	}

	@Test
	void sampleRunWritesAViewThatCompiles() throws Exception
	{
		Path dir = Files.createDirectories(s_dir.resolve("sample"));
		// The sample main writes TestDataView.java into its working folder, so it runs in its own
		// subfolder.
		runIn(dir, test.class.getName());
		ClassLoader cl = compile(dir, "TestDataView.java");
		DataView v = (DataView)cl.loadClass("com.bea.dmd.dataview.TestDataView").getConstructor().newInstance();
		assertEquals("cp037", v.codepage());
	}
}
