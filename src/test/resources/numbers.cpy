       01  NUM-REC.
           05  SCALED-H            PIC S9(3)PP COMP.
           05  SCALED-U            PIC 9(6)PP COMP.
           05  BIG-S               PIC S9(18) COMP.
           05  BIG-U               PIC 9(18) COMP.
           05  PK-SCALED           PIC S9(3)PP COMP-3.
           05  ZN-DEC              PIC S9(3)V9 DISPLAY.
           05  PK-U                PIC 9(5) COMP-3.
