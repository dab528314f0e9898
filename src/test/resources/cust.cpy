       01  CUST-REC.
           05  CUST-ID             PIC 9(6).
           05  CUST-NAME.
               10  LAST-NAME       PIC X(10).
               10  FIRST-NAME      PIC X(8).
           05  BALANCE             PIC S9(5)V99 COMP-3.
           05  CREDIT              PIC S9(3).
           05  VISITS              PIC 9(4) COMP.
           05  STATUS-CODE         PIC X.
               88  ACTIVE          VALUE 'A'.
           05  SCORES              PIC 9(3) OCCURS 3 TIMES.
           05  PHONE               PIC X(10).
           05  PHONE-PARTS REDEFINES PHONE.
               10  AREA-CODE       PIC X(3).
               10  LOCAL-NO        PIC X(7).
           05  ORDER-COUNT         PIC 9(2).
           05  ORDERS OCCURS 1 TO 5 TIMES DEPENDING ON ORDER-COUNT.
               10  ORDER-NO        PIC 9(5).
               10  ORDER-AMT       PIC S9(7)V99 COMP-3.
